package com.zentafen.club.data.model

/**
 * Serialized field names match the property names exactly.
 */
data class UnsubscribeFromAltcraftData(
    @field:nskobfuscated.g8.c("pushToken")
    val pushToken: String,
    @field:nskobfuscated.g8.c("id")
    val id: String,
    @field:nskobfuscated.g8.c("isGuest")
    val isGuest: Boolean
)
