/*
 * Media for a game: optional photo, video and background, plus highlight strings.
 */
package com.zentafen.club.data.model

data class GameInfo(
    val photo: String?,
    val highlights: List<String>,
    val video: String?,
    val background: String?
)
