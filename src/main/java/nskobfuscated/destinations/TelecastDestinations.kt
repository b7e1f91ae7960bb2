package nskobfuscated.destinations

import androidx.core.os.bundleOf
import com.zentafen.club.R
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.data.model.ValvoroChannel
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.domain.usecase.telecasts.TelecastAndSignedIn
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.NavDestination
import com.zentafen.club.presentation.welcome.AuthMode
import com.zentafen.club.presentation.welcome.AuthTarget
import nskobfuscated.args.WelcomeArgs
import nskobfuscated.telecast.TelecastArgs

/**
 * Where the telecast screens go: the telecast's player (in place of the telecast screen), the
 * partner channel's player, the subscriptions, the sign-in prompt and screen, and the telecast
 * again after a sign-in.
 */
class TelecastDestinations {
    fun telecastPlayer(
        telecastAndSignedIn: TelecastAndSignedIn,
        channelId: Int,
        telecastId: Int,
        playerId: String?,
        openChat: Boolean,
        isPastTelecast: Boolean,
    ): NavDestination = NavDestination.Navigate(
        R.id.action_telecast_to_vellanix,
        TelecastArgs(telecastAndSignedIn, channelId, telecastId, playerId, openChat, isPastTelecast).toBundle(),
    )

    fun valvoroPlayer(telecastChannel: ValvoroChannel, openChat: Boolean): NavDestination = NavDestination.Navigate(
        R.id.action_telecast_to_valvoro,
        bundleOf("id" to telecastChannel.id, "channel" to telecastChannel, "openChat" to openChat),
    )

    /** The subscriptions on offer; the telecast's own is among them. */
    fun forSubscribe(subscriptionInfo: SubscriptionInfo, subscriptions: List<SubscriptionInfo>?): NavDestination =
        NavDestination.Navigate(R.id.subscriptionListFragment)

    fun forAuthDialog(target: AuthDialogTarget): NavDestination =
        NavDestination.Navigate(R.id.authBottomDialog, bundleOf("target" to target))

    fun forSignIn(target: AuthTarget): NavDestination =
        NavDestination.Navigate(R.id.welcomeFragment, WelcomeArgs(AuthMode.REGULAR_FLOW, target).toBundle())

    /** After a sign-in the telecast opens anew, its access checked for the signed-in user. */
    fun forStartScreen(channelId: Int, telecastId: Int, startScreen: StartScreen, afterAuth: AuthTarget, isArchive: Boolean): NavDestination =
        NavDestination.Navigate(
            R.id.telecastFragment,
            bundleOf("channelId" to channelId, "telecastId" to telecastId, "isPastTelecast" to isArchive),
        )
}
