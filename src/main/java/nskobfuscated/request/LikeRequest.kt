/*
 * A request body that carries only the kind of like.
 */
package nskobfuscated.request

import com.zentafen.club.data.remote.params.LikeType

data class LikeRequest(val type: LikeType)
