/*
 * Feed item kinds for Gson; internal, so usable only inside this module.
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

internal enum class ApiFeedType {
    @SerializedName("article")
    ARTICLE,
    @SerializedName("interests")
    INTERESTS,
    @SerializedName("match")
    MATCH
}
