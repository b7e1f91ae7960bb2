/*
 * Offer resource kinds, read by Gson from "product" or "subscription".
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ApiResourceOffer {
    @SerializedName("product")
    PRODUCT,
    @SerializedName("subscription")
    SUBSCRIPTION
}
