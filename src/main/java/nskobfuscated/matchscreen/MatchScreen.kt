package nskobfuscated.matchscreen

import androidx.core.os.bundleOf
import com.zentafen.club.R
import com.zentafen.club.data.model.BetSettings
import com.zentafen.club.data.model.LeadershipResult
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.Match
import com.zentafen.club.data.model.MatchEventItem
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.data.model.subscription.Offer
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.NavDestination
import com.zentafen.club.presentation.match.MatchEventListItem
import nskobfuscated.navargs.TeamScreenFragmentArgs
import nskobfuscated.navigation.Destinations
import nskobfuscated.navigation.TournamentDestinations
import nskobfuscated.navigation.startTabStack

/** One event of a side of the match, with the time it is shown at. */
data class EventEntry(val time: String?, val event: MatchEventItem)

/** The match screen's content: the match, its leaders, its event rows and bet settings. */
data class MatchState(
    val match: Match,
    val leadership: List<LeadershipResult>?,
    val items: List<MatchEventListItem>,
    val betSettings: BetSettings?,
)

/** Where the match screen goes. */
class MatchDestinations {
    fun subscribe(
        subscriptions: List<SubscriptionInfo>?,
        subscriptionInfo: SubscriptionInfo?,
        offer: Offer?,
        position: Int,
        ppv: ListPpv?,
        selectedPpvId: Int?,
    ): NavDestination = TournamentDestinations().buySubscription(subscriptions, subscriptionInfo, offer, position, ppv, selectedPpvId)

    fun auth(target: AuthDialogTarget): NavDestination = TournamentDestinations().authDialogDestination(target)

    fun broadcast(broadcastId: Int): NavDestination = TournamentDestinations().broadcastDestination(broadcastId)

    fun team(teamId: Int): NavDestination =
        NavDestination.Navigate(R.id.teamScreenFragment, TeamScreenFragmentArgs(teamId).toBundle())

    fun player(playerId: String): NavDestination =
        NavDestination.Navigate(R.id.sportsmanFragment, bundleOf("playerId" to playerId))

    fun home(): NavDestination = Destinations().sport(fromSplash = false)

    /** The start tab, then the match over it (a match opened from a link after signing in). */
    fun stack(matchId: String, startScreen: StartScreen): NavDestination =
        startTabStack(startScreen, R.id.matchFragment, bundleOf("matchId" to matchId))

    fun scoreIsHidden(): NavDestination = NavDestination.Navigate(R.id.scoreIsHiddenBottomDialogFragment)
}
