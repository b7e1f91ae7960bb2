package nskobfuscated.request

/** Signs a device of the user out. */
data class DeleteUserDeviceRequest(
    val deviceId: String,
)
