package nskobfuscated.request

/** The sign-in service's authorization code, for the backend to exchange. */
data class GidAuthRequest(
    val clientId: String,
    val code: String,
    val state: String?,
    val url: String?,
    val scopes: String,
    val redirectUri: String?,
)
