package nskobfuscated.payment

/** The dialog that holds a payment screen: told how the payment ends, sized to the page it shows. */
interface PaymentHost {
    fun onPaymentCompleted()

    fun onPaymentPending(transactionId: Int?)

    fun onSubscriptionSuccess()

    fun setTabsBlocked(isBlocked: Boolean)

    fun showPaymentError(error: String?)

    fun updateDialogHeight()

    fun onRetry()
}
