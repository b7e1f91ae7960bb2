/*
 * Player tab kinds mapped by Gson to the lowercase strings video, articles, statistics and
 * calendar.
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ApiPlayerTabType {
    @SerializedName("video")
    VIDEO,
    @SerializedName("articles")
    ARTICLES,
    @SerializedName("statistics")
    STATISTICS,
    @SerializedName("calendar")
    CALENDAR
}
