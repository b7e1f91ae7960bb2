package nskobfuscated.onboarding

import com.zentafen.club.R
import com.zentafen.club.presentation.base.NavDestination

/**
 * Where the onboarding goes: sign-in, or the start tab (feed, channels or sport), which leaves the
 * start flow off the back stack.
 */
class Destinations {
    fun signIn(): NavDestination = NavDestination.Navigate(R.id.welcomeFragment)

    fun feed(): NavDestination = NavDestination.Navigate(R.id.action_global_feed)

    fun channels(): NavDestination = NavDestination.Navigate(R.id.action_global_channels)

    fun sport(): NavDestination = NavDestination.Navigate(R.id.action_global_sport)
}
