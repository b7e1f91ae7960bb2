/*
 * News kinds in responses; unlike ApiNewsType, the third wire value is "text", not "news".
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ApiNewsTypeResponse {
    @SerializedName("highlight")
    HIGHLIGHT,
    @SerializedName("video")
    VIDEO,
    @SerializedName("text")
    TEXT
}
