/*
 * Turns each profile action into a NavDestination value for the caller to run; nothing here
 * navigates. About-app, feedback and help all open the same about-us screen, and notifications
 * opens settings. Home and toStartScreen hand the start screen to the injected Destinations with
 * fromSplash set to true.
 */
package nskobfuscated.navigation

import com.zentafen.club.R
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.presentation.base.NavDestination
import com.zentafen.club.presentation.welcome.AuthMode
import com.zentafen.club.presentation.welcome.AuthTarget
import nskobfuscated.args.WelcomeArgs

/** Where the profile screens go: sign-in, the account's screens, and back to the start tab. */
class AppDestinations(private val destinations: Destinations) {
    /**
     * Opens the welcome screen in the regular flow with the standard target. These are the same
     * arguments Destinations.authDestination builds for AuthTarget.Standard.
     */
    fun signIn(): NavDestination =
        NavDestination.Navigate(R.id.welcomeFragment, WelcomeArgs(AuthMode.REGULAR_FLOW, AuthTarget.Standard).toBundle())

    fun aboutUs(): NavDestination = NavDestination.Navigate(R.id.aboutUsFragment)

    fun aboutApp(): NavDestination = aboutUs()

    fun subscriptions(): NavDestination = NavDestination.Navigate(R.id.subscriptionListFragment)

    fun devices(): NavDestination = NavDestination.Navigate(R.id.userDevicesFragment)

    fun editProfile(): NavDestination = NavDestination.Navigate(R.id.editProfileFragment)

    fun feedback(): NavDestination = aboutUs()

    fun help(): NavDestination = aboutUs()

    fun notifications(): NavDestination = settings()

    fun settings(): NavDestination = NavDestination.Navigate(R.id.settingsFragment)

    fun smartDevices(): NavDestination = NavDestination.Navigate(R.id.scanQrFragment)

    fun interests(): NavDestination = NavDestination.Navigate(R.id.profileInterestsFragment)

    fun purchaseHistory(): NavDestination = NavDestination.Navigate(R.id.purchaseHistoryFragment)

    /** The start tab, the start flow leaving the back stack (the whole stack is rebuilt). */
    fun toStartScreen(startScreen: StartScreen): NavDestination = when (startScreen) {
        // Passing true picks the global action id (for FEED, R.id.action_global_feed) instead of
        // the tab's graph or fragment id.
        StartScreen.FEED -> destinations.feed(true)
        StartScreen.CHANNELS -> destinations.channels(true)
        StartScreen.SPORT -> destinations.sport(true)
    }

    fun home(startScreen: StartScreen): NavDestination = toStartScreen(startScreen)
}
