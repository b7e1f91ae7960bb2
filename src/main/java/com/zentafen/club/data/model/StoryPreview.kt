package com.zentafen.club.data.model

// МОДЕЛЬ ДЛЯ ПРЕВЬЮ СТОРИС
data class StoryPreview(
    val id: String,
    val title: String,
    val imageUrl: String,
    val imageFull: String,
    val isViewed: Boolean
)
