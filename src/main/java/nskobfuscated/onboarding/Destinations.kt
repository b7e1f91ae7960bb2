package nskobfuscated.onboarding

import com.zentafen.club.R
import com.zentafen.club.presentation.base.NavDestination
import com.zentafen.club.presentation.welcome.AuthMode
import com.zentafen.club.presentation.welcome.AuthTarget
import nskobfuscated.args.WelcomeArgs
import nskobfuscated.interests.OnboardingInterestsArgs

/**
 * Where the onboarding goes: sign-in, or the interests of the start flow, which end on the start
 * tab (feed, channels or sport) and leave the start flow off the back stack.
 */
class Destinations {
    fun signIn(): NavDestination =
        NavDestination.Navigate(R.id.welcomeFragment, WelcomeArgs(AuthMode.START_FLOW, AuthTarget.Standard).toBundle())

    fun feed(): NavDestination = interests()

    fun channels(): NavDestination = interests()

    fun sport(): NavDestination = interests()

    private fun interests() = NavDestination.Navigate(
        R.id.onboardingInterestsFragment,
        OnboardingInterestsArgs(true, AuthMode.START_FLOW, AuthTarget.Interests).toBundle(),
    )
}
