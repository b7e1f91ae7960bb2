/*
 * Store identifiers for Gson, matching the apple, google and yookassa field names of
 * SubscriptionPrice.
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ApiStore {
    @SerializedName("apple")
    APPLE,
    @SerializedName("google")
    GOOGLE,
    @SerializedName("yookassa")
    YOOKASSA
}
