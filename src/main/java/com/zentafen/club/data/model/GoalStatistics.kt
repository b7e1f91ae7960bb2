/*
 * One team's shots and goals, either possibly null, with image references.
 */
package com.zentafen.club.data.model

data class GoalStatistics(
    val gatesImage: String,
    val shots: Int?,
    val goals: Int?,
    val teamLogo: String,
    val goalIcons: List<String>
)
