package nskobfuscated.request



/** Sign-in through the sign-in service: the device and the service's authorization code. */
data class AuthRequest(
    val deviceId: String,
    val deviceModel: String,
    val gid: GidAuthRequest,
)
