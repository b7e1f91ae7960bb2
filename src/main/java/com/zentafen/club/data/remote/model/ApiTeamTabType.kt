/*
 * Maps the team tab identifiers in JSON to enum constants through Gson, one constant per
 * serialized name.
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ApiTeamTabType {
    @SerializedName("calendar")
    CALENDAR,

    @SerializedName("structure")
    STRUCTURE,

    @SerializedName("statistics")
    STATISTICS,

    @SerializedName("articles")
    ARTICLES,

    @SerializedName("video")
    VIDEO
}
