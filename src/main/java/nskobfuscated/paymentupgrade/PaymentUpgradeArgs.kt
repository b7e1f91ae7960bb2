/*
 * toBundle and fromBundle share the single key purchaseArgs, so a bundle built by one reads back
 * with the other. A bundle without that SubscriptionInfo makes fromBundle throw
 * IllegalArgumentException.
 */
package nskobfuscated.paymentupgrade

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.zentafen.club.data.model.subscription.SubscriptionInfo

/** The upgrade sheet's arguments: the subscription whose upgrade or free change is offered (purchaseArgs). */
class PaymentUpgradeArgs(val purchaseArgs: SubscriptionInfo) : NavArgs {
    fun toBundle(): Bundle = bundleOf("purchaseArgs" to purchaseArgs)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentUpgradeArgs =
            PaymentUpgradeArgs(
                requireNotNull(BundleCompat.getParcelable(bundle, "purchaseArgs", SubscriptionInfo::class.java)) { "purchaseArgs" }
            )
    }
}
