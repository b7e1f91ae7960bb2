/*
 * Gson request body carrying a push token, an id and a guest flag; the SerializedName keys stay
 * fixed even if the properties are renamed.
 */
package com.zentafen.club.data.model

data class UnsubscribeFromAltcraftData(
    @field:com.google.gson.annotations.SerializedName("pushToken")
    val pushToken: String,
    @field:com.google.gson.annotations.SerializedName("id")
    val id: String,
    @field:com.google.gson.annotations.SerializedName("isGuest")
    val isGuest: Boolean
)
