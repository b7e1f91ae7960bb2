package com.zentafen.club.data.model

/** A document the app opens (the agreement, the privacy policy): its title and page. */
data class Document(
    val title: String,
    val url: String,
)
