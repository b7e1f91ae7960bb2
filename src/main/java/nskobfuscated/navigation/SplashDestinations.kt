package nskobfuscated.navigation

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.zentafen.club.R
import com.zentafen.club.data.model.SplashRoute
import com.zentafen.club.presentation.base.NavDestination
import com.zentafen.club.presentation.welcome.AuthMode
import com.zentafen.club.presentation.welcome.AuthTarget
import nskobfuscated.appupdate.AppUpdateFragmentArgs

/** Where the splash goes: the update screen, a tab, the data terms or the onboarding; each leaves the splash off the back stack. */
class SplashDestinations(private val context: Context) {
    /**
     * The update screen. A critical one alone (the app goes no further); a non-critical one over the
     * screen of the [route] (null: the onboarding), which closing it goes back to.
     */
    fun updateDestination(isCritical: Boolean, route: SplashRoute?): NavDestination {
        val args = AppUpdateFragmentArgs(isCritical, context.getString(R.string.app_update_url)).toBundle()
        if (isCritical) return NavDestination.Navigate(R.id.action_global_app_update, args)
        val under = when (route) {
            SplashRoute.CHANNELS -> channelsDestination()
            SplashRoute.FEED -> feedDestination()
            SplashRoute.SPORT -> sportDestination()
            SplashRoute.RECEIPT_DATA_TERMS -> accountDestination(null, null)
            SplashRoute.ONBOARDING, null -> onboardingDestination()
        } as NavDestination.Navigate
        return NavDestination.NavigateAll(listOf(directions(under.destinationId, under.args), directions(R.id.appUpdateFragment, args)))
    }

    private fun directions(id: Int, args: Bundle?) = object : NavDirections {
        override fun getActionId() = id
        override fun getArguments() = args ?: Bundle()
    }

    fun channelsDestination(): NavDestination = NavDestination.Navigate(R.id.action_global_channels)

    fun feedDestination(): NavDestination = NavDestination.Navigate(R.id.action_global_feed)

    fun sportDestination(): NavDestination = NavDestination.Navigate(R.id.action_global_sport)

    fun onboardingDestination(): NavDestination = NavDestination.Navigate(R.id.action_global_onboarding)

    /** The receipt data and terms, prefilled with the stored name and e-mail; saved, the start flow goes on to the start tab. */
    fun accountDestination(username: String?, email: String?): NavDestination =
        NavDestination.Navigate(
            R.id.action_global_receipt_data,
            bundleOf("nickname" to username, "email" to email, "isModal" to false, "authSource" to AuthMode.START_FLOW, "authData" to AuthTarget.Standard),
        )
}
