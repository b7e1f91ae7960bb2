package com.zentafen.club.data.model

/** A social network of the service: its name, page and icon. */
data class SocialNetwork(
    val name: String,
    val url: String?,
    val iconUrl: String?,
)
