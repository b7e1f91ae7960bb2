package nskobfuscated.response

/** A social network as the server sends it. */
data class SocialNetworkResponse(
    val name: String?,
    val url: String?,
    val iconUrl: String?,
)
