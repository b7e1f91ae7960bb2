/*
 * Offer lengths read from ISO-8601 durations: "P365D" is YEAR, "P30D" is MONTH.
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ApiOfferPeriod {
    @SerializedName("P365D")
    YEAR,
    @SerializedName("P30D")
    MONTH
}
