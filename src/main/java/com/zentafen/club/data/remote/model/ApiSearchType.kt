package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Search categories, internal to this module.
 */
internal enum class ApiSearchType {
    @SerializedName("text")
    TEXT,
    @SerializedName("ppv")
    PPV,
    @SerializedName("results")
    RESULTS,
    @SerializedName("video")
    VIDEO
}
