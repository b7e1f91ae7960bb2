/*
 * Plain item holding a title, a thumbnail URL and a playback URL, all non-null strings.
 */
package com.zentafen.club.data.model

data class VideoMultiCamItem(
    val title: String,
    val thumbnailUrl: String,
    val url: String
)
