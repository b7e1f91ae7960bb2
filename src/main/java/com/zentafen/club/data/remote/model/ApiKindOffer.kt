/*
 * Offer kinds Gson maps from the JSON strings "translation" and "coins".
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ApiKindOffer {
    @SerializedName("translation")
    TRANSLATION,
    @SerializedName("coins")
    COINS
}
