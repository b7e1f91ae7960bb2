package com.zentafen.club.data.model

/** One interest the user can choose, as the profile keeps it. */
data class Setting(
    val id: Int,
    val label: String,
    val isSelected: Boolean,
)
