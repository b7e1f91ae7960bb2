package com.zentafen.club.data.model

/** A payment the backend created: its transaction, the page that confirms it, if any, and its status. */
data class CreatePaymentResult(
    val transactionId: Int,
    val confirmationUrl: String?,
    val status: PaymentStatus? = null,
)
