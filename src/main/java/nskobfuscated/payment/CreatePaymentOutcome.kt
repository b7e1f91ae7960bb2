package nskobfuscated.payment

import com.zentafen.club.data.model.CreatePaymentResult

/** A created payment, and whether its confirmation page can open inside the app (a WebView works). */
data class CreatePaymentOutcome(
    val paymentResult: CreatePaymentResult,
    val isWebViewEnabled: Boolean,
)
