/*
 * Quality restriction targets, read by Gson from "audio", "video" or "commentator".
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ApiPlayerQualityRestrictionType {
    @SerializedName("audio")
    AUDIO,
    @SerializedName("video")
    VIDEO,
    @SerializedName("commentator")
    COMMENTATOR
}
