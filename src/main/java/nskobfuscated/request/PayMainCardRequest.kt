package nskobfuscated.request

/** A payment of an offer with a saved way to pay. */
data class PayMainCardRequest(
    val offerId: Int,
    val ppvId: Int?,
    val cardNetwork: String?,
    val cardId: String,
)
