/*
 * Match tab kinds for Gson; TEAMS is read and written as "commands".
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ApiMatchTabType {
    @SerializedName("timeline")
    TIMELINE,
    @SerializedName("statistics")
    STATISTICS,
    @SerializedName("commands")
    TEAMS
}
