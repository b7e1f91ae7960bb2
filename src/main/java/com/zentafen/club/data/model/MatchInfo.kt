package com.zentafen.club.data.model

import java.time.LocalDateTime

/** The matches of one day of the feed's match strip. */
data class MatchInfo(
    val dateTime: LocalDateTime,
    val matches: List<Match>,
)
