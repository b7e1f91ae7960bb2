/*
 * Returns the sign-in service data as it is, throwing IllegalStateException when it is null.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.GidInfo

class GidInfoMapper {
    fun map(info: GidInfo?): GidInfo = checkNotNull(info) { "no sign-in service data" }
}
