/*
 * Story entry: title, image, viewed flag, optional subtitle, video and StoryInfo.
 */
package com.zentafen.club.data.model

data class Story(
    val id: String,
    val title: String,
    val imageUrl: String,
    val isViewed: Boolean,
    val subtitle: String?,
    val video: String?,
    val info: StoryInfo?
)
