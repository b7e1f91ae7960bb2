package com.zentafen.club.data.model

/** A group of the user's interests. */
data class SettingsCategory(
    val id: Int,
    val title: String?,
    val settings: List<Setting>,
)
