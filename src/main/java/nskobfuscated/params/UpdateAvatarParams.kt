package nskobfuscated.params

/** A new avatar: the JPEG (Base64) and the part of it to keep. */
data class UpdateAvatarParams(
    val path: String,
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
)
