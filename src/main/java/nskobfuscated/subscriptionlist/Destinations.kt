/*
 * Builds navigation targets for the subscription list as NavDestination.Navigate values and does
 * not navigate itself; the caller hands the result on. SubscriptionInfoDestinations passes its
 * question sheet through dialog, so the confirm sheet's argument keys are set in one place.
 */
package nskobfuscated.subscriptionlist

import android.os.Bundle
import androidx.core.os.bundleOf
import com.zentafen.club.R
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.presentation.base.NavDestination

/** Where the subscription list goes: a subscription's page, or the confirm sheet with a question. */
class Destinations {
    /**
     * The subscription goes into the bundle under the key subscriptionInfo, and the receiving
     * screen has to read it back under that key.
     */
    fun subscriptionDetails(subscriptionInfo: SubscriptionInfo): NavDestination =
        NavDestination.Navigate(R.id.subscriptionInfoFragment, bundleOf("subscriptionInfo" to subscriptionInfo))

    /**
     * Renames parameters onto the confirm sheet's keys: text becomes description, positiveResult
     * becomes bundle, key becomes req and icon becomes iconRes. Null values are still put into the
     * bundle, and icon stays -1 when not given.
     */
    fun dialog(
        title: String,
        text: String,
        positiveButtonText: String,
        negativeButtonText: String? = null,
        positiveResult: Bundle? = null,
        key: String? = null,
        icon: Int = -1,
        screenName: String? = null,
    ): NavDestination = NavDestination.Navigate(
        R.id.confirmBottomSheetDialogFragment,
        bundleOf(
            "bundle" to positiveResult,
            "title" to title,
            "description" to text,
            "confirmText" to positiveButtonText,
            "dismissText" to negativeButtonText,
            "req" to key,
            "iconRes" to icon,
            "analyticScreenName" to screenName,
        )
    )
}
