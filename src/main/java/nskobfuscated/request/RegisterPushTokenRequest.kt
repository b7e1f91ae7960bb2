package nskobfuscated.request

/** The device's push token. */
data class RegisterPushTokenRequest(
    val deviceId: String,
    val pushToken: String,
)
