/*
 * Maps JSON tournament kind strings to enum constants, and Gson reads and writes each constant by
 * its serialized name.
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ApiTournamentKind {
    @SerializedName("team")
    TEAM,

    @SerializedName("individual")
    INDIVIDUAL,

    @SerializedName("leadership")
    LEADERSHIP,

    @SerializedName("olympiad")
    OLYMPIAD
}
