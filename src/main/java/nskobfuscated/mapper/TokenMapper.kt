package nskobfuscated.mapper

import com.zentafen.club.data.model.Token
import java.time.LocalDateTime
import nskobfuscated.response.ApiToken

class TokenMapper {
    /** An answer without an access token is a failed refresh. */
    fun map(api: ApiToken?): Token = Token(
        accessToken = checkNotNull(api?.accessToken) { "no access token" },
        refreshToken = api?.refreshToken.orEmpty(),
        expiresIn = LocalDateTime.now().plusSeconds(api?.expiresIn ?: 0),
    )
}
