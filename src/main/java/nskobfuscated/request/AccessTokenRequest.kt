package nskobfuscated.request

/** Sign-in with another service's access token. */
data class AccessTokenRequest(
    val deviceId: String,
    val deviceModel: String,
    val accessToken: String,
)
