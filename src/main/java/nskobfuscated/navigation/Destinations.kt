package nskobfuscated.navigation

import androidx.core.os.bundleOf
import com.zentafen.club.R
import com.zentafen.club.data.model.Auth
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.NavDestination
import com.zentafen.club.presentation.welcome.AuthMode
import com.zentafen.club.presentation.welcome.AuthTarget
import nskobfuscated.args.WelcomeArgs

/**
 * The tabs: from the start flow (fromSplash) the flow leaves the back stack. Called without it by the
 * welcome screen, which calls them from the start flow only (its sign-in or skip ends that flow).
 */
class Destinations {
    fun feed(fromSplash: Boolean = true): NavDestination =
        NavDestination.Navigate(if (fromSplash) R.id.action_global_feed else R.id.feed_graph)

    fun channels(fromSplash: Boolean = true): NavDestination =
        NavDestination.Navigate(if (fromSplash) R.id.action_global_channels else R.id.channelsFragment)

    fun sport(fromSplash: Boolean = true): NavDestination =
        NavDestination.Navigate(if (fromSplash) R.id.action_global_sport else R.id.sportFragment)

    /** The receipt data and terms a new account accepts; a sign-in from a screen (not the start flow) shows it as a modal. */
    fun receiptDataTerms(mode: AuthMode, target: AuthTarget, auth: Auth, userId: Int): NavDestination =
        NavDestination.Navigate(
            R.id.receiptDataFragment,
            bundleOf("nickname" to auth.username, "isModal" to (mode == AuthMode.REGULAR_FLOW), "authSource" to mode, "authData" to target, "userId" to userId),
        )

    /** The welcome screen (sign-in) in the regular flow, for the given target; the partner channel's screen opens it. */
    fun authDestination(target: AuthTarget): NavDestination =
        NavDestination.Navigate(R.id.welcomeFragment, WelcomeArgs(AuthMode.REGULAR_FLOW, target).toBundle())

    /** The welcome screen (sign-in) in the given mode, for the given target. */
    fun toAuth(mode: AuthMode, target: AuthTarget): NavDestination =
        NavDestination.Navigate(R.id.welcomeFragment, WelcomeArgs(mode, target).toBundle())

    fun authDialogDestination(target: AuthDialogTarget): NavDestination =
        NavDestination.Navigate(R.id.authBottomDialog, bundleOf("target" to target))

    /** The partner channel's screen anew (after a sign-in), in place of the one shown. */
    fun valvoroTelecast(channelId: Int, telecastId: Int, startScreen: StartScreen, target: AuthTarget?): NavDestination =
        NavDestination.Navigate(R.id.action_valvoro_reload, bundleOf("id" to channelId))
}
