package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Sort orders for search, as the backend names them.
 */
enum class ApiSearchSort {
    @SerializedName("relevance")
    RELEVANCE,
    @SerializedName("date_asc")
    DATE_ASC,
    @SerializedName("date_desc")
    DATE_DESC,
    @SerializedName("alphabet")
    ALPHABET
}
