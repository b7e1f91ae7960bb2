/*
 * Groups matches for a banner, with a date and an Int position.
 */
package com.zentafen.club.data.model

import java.time.LocalDate

data class MatchBannersWrapper(
    val position: Int,
    val list: List<Match>,
    val date: LocalDate
)
