/*
 * News categories for Gson, using lowercase "highlight", "video" and "news".
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ApiNewsType {
    @SerializedName("highlight")
    HIGHLIGHT,
    @SerializedName("video")
    VIDEO,
    @SerializedName("news")
    NEWS
}
