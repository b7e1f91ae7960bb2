/*
 * Tournament referenced by a story: numeric id, name and optional logo.
 */
package com.zentafen.club.data.model

data class StoryTournament(
    val id: Int,
    val name: String,
    val logo: String?
)
