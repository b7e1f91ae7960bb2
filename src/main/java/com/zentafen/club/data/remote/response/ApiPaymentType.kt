/*
 * Tells bank card payments from sbp payments by their JSON names.
 */
package com.zentafen.club.data.remote.response

import com.google.gson.annotations.SerializedName

enum class ApiPaymentType {
    @SerializedName("bank_card")
    BANK_CARD,

    @SerializedName("sbp")
    SBP
}
