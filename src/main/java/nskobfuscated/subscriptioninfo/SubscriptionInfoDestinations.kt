package nskobfuscated.subscriptioninfo

import android.os.Bundle
import androidx.core.os.bundleOf
import com.zentafen.club.R
import com.zentafen.club.data.model.PaymentTypeInfo
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.presentation.base.NavDestination
import nskobfuscated.paymentupgrade.PaymentUpgradeArgs
import nskobfuscated.subscriptionlist.Destinations

/** Where a subscription's page goes: a channel, a broadcast, the upgrade sheet, the payment type sheet, a question sheet. */
open class SubscriptionInfoDestinations(private val destinations: Destinations) {

    fun broadcast(broadcastId: Int): NavDestination =
        NavDestination.Navigate(R.id.telecastFragment, bundleOf("telecastId" to broadcastId))

    fun channel(channelId: Int): NavDestination =
        NavDestination.Navigate(R.id.channelsFragment, bundleOf("channelId" to channelId))

    /** The upgrade sheet: the subscription's upgrade or free change offered, its answer under req_upgrade_script. */
    fun subscriptionInfo(subscriptionInfo: SubscriptionInfo): NavDestination =
        NavDestination.Navigate(R.id.paymentUpgradeBottomSheet, PaymentUpgradeArgs(subscriptionInfo).toBundle())

    fun paymentTypes(paymentTypes: PaymentTypeInfo, screenPostfix: String): NavDestination =
        NavDestination.Navigate(
            R.id.paymentTypeBottomSheetFragment,
            bundleOf("paymentInfo" to paymentTypes, "screenPostfix" to screenPostfix)
        )

    /** The question sheet (the app's confirm sheet); its answer comes back under reqKey with arguments. */
    fun actionSheetDialog(
        title: String,
        description: String,
        confirmButtonText: String,
        cancelButtonText: String? = null,
        arguments: Bundle? = null,
        reqKey: String? = null,
        resId: Int = -1,
        screenName: String? = null,
    ): NavDestination =
        destinations.dialog(title, description, confirmButtonText, cancelButtonText, arguments, reqKey, resId, screenName)
}
