/*
 * Pairs the goal statistics of the home and away sides.
 */
package com.zentafen.club.data.model

data class GoalStatisticsData(
    val home: GoalStatistics,
    val away: GoalStatistics
)
