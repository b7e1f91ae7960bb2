/*
 * Gson maps the lowercase JSON values "video", "articles", "statistics" and "calendar" onto these
 * tab kinds.
 */
package com.zentafen.club.data.model

import com.google.gson.annotations.SerializedName

enum class PlayerTabType {
    @SerializedName("video")
    VIDEO,
    @SerializedName("articles")
    ARTICLES,
    @SerializedName("statistics")
    STATISTICS,
    @SerializedName("calendar")
    CALENDAR
}
