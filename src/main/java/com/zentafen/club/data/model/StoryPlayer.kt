/*
 * Player in a story, with optional image, result and winner flag.
 */
package com.zentafen.club.data.model

data class StoryPlayer(
    val id: String,
    val name: String,
    val image: String?,
    val result: String?,
    val isWinner: Boolean?
)
