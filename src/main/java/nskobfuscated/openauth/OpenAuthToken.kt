package nskobfuscated.openauth

/** The authorization code the sign-in service gave for the backend to exchange. */
data class OpenAuthToken(
    val clientId: String,
    val code: String,
    val state: String?,
    val url: String?,
    val redirectUri: String?,
)
