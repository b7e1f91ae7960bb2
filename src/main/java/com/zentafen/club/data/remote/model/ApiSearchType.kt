package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Search categories, as the backend names them.
 */
enum class ApiSearchType {
    @SerializedName("text")
    TEXT,
    @SerializedName("ppv")
    PPV,
    @SerializedName("results")
    RESULTS,
    @SerializedName("video")
    VIDEO
}
