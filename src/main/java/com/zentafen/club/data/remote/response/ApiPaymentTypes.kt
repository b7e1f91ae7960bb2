/*
 * Wraps the payments list returned by the server, which is null if the key is missing.
 */
package com.zentafen.club.data.remote.response

import com.google.gson.annotations.SerializedName

data class ApiPaymentTypes(
    @SerializedName("payments")
    val payments: List<ApiPaymentTypeInfo>?
)
