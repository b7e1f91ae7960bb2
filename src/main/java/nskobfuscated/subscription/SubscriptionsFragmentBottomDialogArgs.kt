package nskobfuscated.subscription

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.subscription.Offer
import com.zentafen.club.data.model.subscription.SubscriptionInfo

/**
 * The subscriptions dialog's arguments: the subscription that holds the broadcast, the broadcast's
 * own offer ([ppvId]) and the broadcast ([ppvName]), as the dialog hands them to its pages, and
 * the page to open.
 */
class SubscriptionsFragmentBottomDialogArgs(
    val subscriptionInfo: SubscriptionInfo? = null,
    val ppvId: Offer? = null,
    val ppvName: ListPpv? = null,
    val selectedPage: Int = 0,
) : NavArgs {
    fun toBundle(): Bundle = bundleOf(
        "subscriptionInfo" to subscriptionInfo,
        "ppvId" to ppvId,
        "ppvName" to ppvName,
        "selectedPage" to selectedPage,
    )

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SubscriptionsFragmentBottomDialogArgs(
            BundleCompat.getParcelable(bundle, "subscriptionInfo", SubscriptionInfo::class.java),
            BundleCompat.getParcelable(bundle, "ppvId", Offer::class.java),
            BundleCompat.getParcelable(bundle, "ppvName", ListPpv::class.java),
            bundle.getInt("selectedPage"),
        )
    }
}
