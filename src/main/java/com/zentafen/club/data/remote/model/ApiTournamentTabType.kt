/*
 * Gives the tournament tab identifiers received in JSON as eight enum constants, each bound by
 * Gson to the lowercase string in its annotation.
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ApiTournamentTabType {
    @SerializedName("game")
    GAME,

    @SerializedName("tournament")
    TOURNAMENT,

    @SerializedName("statistics")
    STATISTICS,

    @SerializedName("ppv")
    PPV,

    @SerializedName("articles")
    ARTICLES,

    @SerializedName("medals")
    MEDALS,

    @SerializedName("results")
    RESULTS,

    @SerializedName("schedule")
    SCHEDULE
}
