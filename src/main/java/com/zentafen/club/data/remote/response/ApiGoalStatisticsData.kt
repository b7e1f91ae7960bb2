/*
 * Pairs goal statistics for the home and away sides, and either side may be null.
 */
package com.zentafen.club.data.remote.response

import com.google.gson.annotations.SerializedName
import nskobfuscated.model.GoalStatistics

data class ApiGoalStatisticsData(
    @SerializedName("home")
    val home: GoalStatistics?,

    @SerializedName("away")
    val away: GoalStatistics?
)
