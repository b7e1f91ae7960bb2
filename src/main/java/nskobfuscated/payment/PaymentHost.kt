package nskobfuscated.payment

import androidx.fragment.app.Fragment
import com.zentafen.club.presentation.base.basepay.BasePayFragment

/** The dialog that holds a payment screen: told how the payment ends, sized to the page it shows. */
interface PaymentHost {
    fun onPaymentCompleted()

    fun onPaymentPending(transactionId: Int?)

    fun onSubscriptionSuccess()

    fun setTabsBlocked(isBlocked: Boolean)

    fun showPaymentError(error: String?)

    fun updateDialogHeight()

    fun onRetry()

    /** Its pages (a host fragment's child payment screens) report to it no more: its view is gone. */
    fun releasePaymentHost() {
        (this as? Fragment)?.childFragmentManager?.fragments?.forEach { (it as? BasePayFragment)?.setPaymentHost(null) }
    }
}
