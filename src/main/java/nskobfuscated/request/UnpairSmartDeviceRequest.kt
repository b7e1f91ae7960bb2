package nskobfuscated.request

/** Pairs no more the TV showing this code. */
data class UnpairSmartDeviceRequest(
    val code: String,
)
