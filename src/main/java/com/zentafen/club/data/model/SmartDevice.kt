package com.zentafen.club.data.model

/** A TV paired with the user's account. */
data class SmartDevice(
    val id: String,
    val name: String?,
    val model: String?,
)
