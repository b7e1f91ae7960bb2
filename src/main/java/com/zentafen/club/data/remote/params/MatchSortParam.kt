/*
 * Lists the four keys a match list can be sorted by, each sent as its lowercase Gson name.
 */
package com.zentafen.club.data.remote.params

import com.google.gson.annotations.SerializedName

enum class MatchSortParam {
    @SerializedName("date")
    DATE,

    @SerializedName("tournament")
    TOURNAMENT,

    @SerializedName("tour")
    TOUR,

    @SerializedName("position")
    POSITION
}
