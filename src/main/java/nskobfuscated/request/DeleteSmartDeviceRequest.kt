package nskobfuscated.request

/** Removes a paired TV. */
data class DeleteSmartDeviceRequest(
    val smartDeviceId: String,
)
