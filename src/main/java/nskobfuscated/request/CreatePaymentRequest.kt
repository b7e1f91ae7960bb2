package nskobfuscated.request

/** A payment of an offer (for a broadcast: ppvId) with the payment SDK's token. */
data class CreatePaymentRequest(
    val offerId: Int,
    val paymentId: String,
    val ppvId: Int?,
    val saveCard: Boolean,
)
