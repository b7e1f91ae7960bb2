package nskobfuscated.subscriptions

import com.zentafen.club.R
import com.zentafen.club.presentation.base.NavDestination
import nskobfuscated.subscriptioninfo.SubscriptionInfoDestinations
import nskobfuscated.subscriptionlist.Destinations

/**
 * Where a subscription's page goes when it is shown in the subscriptions dialog: the same places
 * as the full page, and the subscriptions themselves (the list page while the dialog is out of
 * the build).
 */
class SubscriptionsBottomDialogDestinations(destinations: Destinations) : SubscriptionInfoDestinations(destinations) {

    fun subscriptions(): NavDestination = NavDestination.Navigate(R.id.subscriptionListFragment)
}
