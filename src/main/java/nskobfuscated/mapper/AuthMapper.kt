/*
 * Returns the sign-in answer as is; null throws IllegalStateException.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.Auth

class AuthMapper {
    fun map(auth: Auth?): Auth = checkNotNull(auth) { "no sign-in answer" }
}
