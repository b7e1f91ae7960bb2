package com.zentafen.club.data.remote.response

import nskobfuscated.annotations.SerializedName

data class ApiPaymentTypes(
    @SerializedName("payments")
    val payments: List<ApiPaymentTypeInfo>?
)
