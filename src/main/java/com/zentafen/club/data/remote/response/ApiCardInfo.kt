/*
 * Carries a payment card's type and its card_last4 string, and each is null when absent from the
 * JSON.
 */
package com.zentafen.club.data.remote.response

import com.zentafen.club.data.remote.model.ApiCardType

import com.google.gson.annotations.SerializedName

data class ApiCardInfo(
    @SerializedName("card_type")
    val cardType: ApiCardType?,
    @SerializedName("card_last4")
    val cardNumber: String?
)
