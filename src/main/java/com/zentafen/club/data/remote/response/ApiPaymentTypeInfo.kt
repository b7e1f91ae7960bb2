/*
 * Describes one saved payment method: its id, type and card details, each of which is nullable.
 */
package com.zentafen.club.data.remote.response

import com.google.gson.annotations.SerializedName

data class ApiPaymentTypeInfo(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: ApiPaymentType?,
    @SerializedName("card")
    val cardInfo: ApiCardInfo?
)
