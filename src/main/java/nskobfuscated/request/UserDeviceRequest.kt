package nskobfuscated.request

/** This device as the user's device list shows it. */
data class UserDeviceRequest(
    val id: String,
    val name: String,
    val type: String?,
    val model: String?,
    val os: String?,
    val appVersion: String?,
)
