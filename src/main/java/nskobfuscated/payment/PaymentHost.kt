package nskobfuscated.payment

/** The dialog that holds a payment screen: told how the payment ends. */
interface PaymentHost {
    fun onPaymentCompleted()

    fun onPaymentPending(transactionId: Int?)

    fun onSubscriptionSuccess()

    fun setTabsBlocked(isBlocked: Boolean)

    fun showPaymentError(error: String?)
}
