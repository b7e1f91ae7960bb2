package com.zentafen.club.data.model

/** A payment the backend created: its transaction, and the page that confirms it, if any. */
data class CreatePaymentResult(
    val transactionId: Int,
    val confirmationUrl: String?,
)
