/*
 * Builds NavDestination values for the tournament screens. Each method only packs ids into a
 * bundle under the key its target screen reads. Destination and SportDestinations create an
 * instance on each call to reuse its tournament, broadcast and auth dialog routes. The companion's
 * keys name the tournament screen's arguments.
 */
package nskobfuscated.navigation

import androidx.core.os.bundleOf
import com.zentafen.club.R
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.subscription.Offer
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.data.model.TournamentTourItem
import nskobfuscated.selectdiscipline.SelectDisciplineBottomDialogFragmentArgs
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.NavDestination
import nskobfuscated.subscription.SubscriptionsFragmentBottomDialogArgs

/** Where the tournament list, the tournament's tabs and the olympiad's broadcasts go. */
class TournamentDestinations {
    /**
     * tourId defaults to null. bundleOf still stores that null under TOUR_ID, so the key is
     * present even without a tour.
     */
    fun tournamentDestination(tournamentId: Int, tourId: String? = null): NavDestination =
        NavDestination.Navigate(R.id.tournamentFragment, bundleOf(TOURNAMENT_ID to tournamentId, TOUR_ID to tourId))

    /**
     * Because fromSplash is true, each start screen maps to its global tab action. A fresh
     * Destinations is built per call and keeps no state.
     */
    fun startScreenDestination(startScreen: StartScreen): NavDestination = when (startScreen) {
        StartScreen.FEED -> Destinations().feed(fromSplash = true)
        StartScreen.CHANNELS -> Destinations().channels(fromSplash = true)
        StartScreen.SPORT -> Destinations().sport(fromSplash = true)
    }

    fun authDialogDestination(target: AuthDialogTarget): NavDestination =
        NavDestination.Navigate(R.id.authBottomDialog, bundleOf("target" to target))

    fun broadcastDestination(broadcastId: Int): NavDestination =
        NavDestination.Navigate(R.id.broadcastFragment, bundleOf("broadcastId" to broadcastId))

    fun channelDestination(channelId: Int): NavDestination =
        NavDestination.Navigate(R.id.channelsFragment, bundleOf("channelId" to channelId))

    fun openMatch(matchId: String): NavDestination =
        NavDestination.Navigate(R.id.matchFragment, bundleOf("matchId" to matchId))

    /** The subscriptions dialog: the subscription that holds the broadcast and the broadcast's own offer, on the page at position. */
    fun buySubscription(
        subscriptions: List<SubscriptionInfo>?,
        subscriptionInfo: SubscriptionInfo?,
        offer: Offer?,
        position: Int,
        ppv: ListPpv?,
        selectedTourNumber: Int?,
    ): NavDestination = NavDestination.Navigate(
        R.id.subscriptionsFragmentBottomDialog,
        SubscriptionsFragmentBottomDialogArgs(subscriptionInfo, offer, ppv, position).toBundle(),
    )

    /** The sheet of a tournament's disciplines, the one chosen now marked. */
    fun toTour(disciplines: List<TournamentTourItem>, tour: TournamentTourItem): NavDestination = NavDestination.Navigate(
        R.id.selectDisciplineBottomDialogFragment,
        SelectDisciplineBottomDialogFragmentArgs(disciplines.toTypedArray(), tour.id).toBundle(),
    )

    companion object {
        // These are the keys tournamentDestination writes. FeedDestinations.toTournament uses
        // tournament_id and tour_id instead, for the tournament game screen.
        const val TOURNAMENT_ID = "tournamentId"
        const val TOUR_ID = "tourId"
    }
}
