/*
 * Holds one comparative statistic: home and away integer values with their display titles.
 */
package com.zentafen.club.data.model

data class MatchStatistic(
    val typeName: String,
    val homeTitle: String,
    val awayTitle: String,
    val home: Int,
    val away: Int,
    val advantageGreater: Boolean
)
