/*
 * Purchasability states read by Gson; an unmatched string yields null, which is distinct from
 * ERROR, produced only by "error".
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ApiPurchasableState {
    @SerializedName("available")
    AVAILABLE,
    @SerializedName("not_available")
    NOT_AVAILABLE,
    @SerializedName("disable")
    DISABLE,
    @SerializedName("rebate")
    REBATE,
    @SerializedName("free")
    FREE,
    @SerializedName("error")
    ERROR
}
