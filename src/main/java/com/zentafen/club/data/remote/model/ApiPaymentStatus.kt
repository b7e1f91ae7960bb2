/*
 * Payment states Gson maps from lowercase snake_case strings; any other string deserializes to
 * null.
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ApiPaymentStatus {
    @SerializedName("pending")
    PENDING,
    @SerializedName("waiting_for_capture")
    WAITING_FOR_CAPTURE,
    @SerializedName("succeeded")
    SUCCEEDED,
    @SerializedName("canceled")
    CANCELED
}
