/*
 * Groups a match's event entries under an optional period label.
 */
package com.zentafen.club.data.model

data class MatchEvent(
    val period: String?,
    val events: List<MatchEventInfo>
)
