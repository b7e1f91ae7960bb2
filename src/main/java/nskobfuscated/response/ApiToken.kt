package nskobfuscated.response

import com.google.gson.annotations.SerializedName

/** The tokens the backend issues; expires_in is in seconds from now. */
class ApiToken(
    @SerializedName("access_token") val accessToken: String?,
    @SerializedName("refresh_token") val refreshToken: String?,
    @SerializedName("expires_in") val expiresIn: Long?,
)
