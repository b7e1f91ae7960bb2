package com.zentafen.club.data.model

/** The app's settings from the server: the sign-in methods offered and the payment shop's keys. */
data class Settings(
    val gidAuth: Boolean?,
    val vkAuth: Boolean?,
    val yandexAuth: Boolean?,
    val authMethodOrder: String?,
    val clientApplicationKey: String,
    val shopId: String,
)
