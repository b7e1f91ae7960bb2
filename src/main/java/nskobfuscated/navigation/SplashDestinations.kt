package nskobfuscated.navigation

import android.content.Context
import androidx.core.os.bundleOf
import com.zentafen.club.R
import com.zentafen.club.data.model.SplashRoute
import com.zentafen.club.presentation.base.NavDestination
import com.zentafen.club.presentation.welcome.AuthMode
import com.zentafen.club.presentation.welcome.AuthTarget
import nskobfuscated.appupdate.AppUpdateFragmentArgs

/** Where the splash goes: the update screen, a tab, the data terms or the onboarding; each leaves the splash off the back stack. */
class SplashDestinations(private val context: Context) {
    fun updateDestination(isCritical: Boolean, route: SplashRoute?): NavDestination =
        NavDestination.Navigate(
            R.id.action_global_app_update,
            AppUpdateFragmentArgs(isCritical, context.getString(R.string.app_update_url)).toBundle(),
        )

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
