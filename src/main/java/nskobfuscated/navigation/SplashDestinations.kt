package nskobfuscated.navigation

import android.content.Context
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

    /** The data terms screen comes with the account part; until then the start tab of the settings. */
    fun accountDestination(username: String?, email: String?): NavDestination = feedDestination()
}
