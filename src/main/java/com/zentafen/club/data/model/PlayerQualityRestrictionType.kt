/*
 * Gson reads the JSON strings "audio", "video" and "commentator" into these constants through
 * @SerializedName.
 */
package com.zentafen.club.data.model

import com.google.gson.annotations.SerializedName

enum class PlayerQualityRestrictionType(value: String) {
    @SerializedName("audio") AUDIO("audio"),
    @SerializedName("video") VIDEO("video"),
    @SerializedName("commentator") COMMENTATOR("commentator")
}
