package nskobfuscated.smartdevice

/** A paired TV as the server sends it. */
data class SmartDeviceItem(
    val id: String,
    val name: String?,
    val model: String?,
)
