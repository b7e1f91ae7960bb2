/*
 * Groups a titled list of matches into one schedule block.
 */
package com.zentafen.club.data.model

data class OlympiadSchedule(
    val title: String,
    val matches: List<Match>
)
