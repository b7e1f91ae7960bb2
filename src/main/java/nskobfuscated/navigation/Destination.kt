/*
 * Builds NavDestination values for the sportsman's page and the statistics tabs, mostly by
 * delegating to TournamentDestinations, SportDestinations and the team screen's Destinations. A
 * new instance of these is made on each call, and none holds state. Tournament details, tour and
 * route all resolve to the same tournament screen. The top-level startTabStack builds a two-step
 * NavigateAllWithContext list: the start tab first, then the given screen with its bundle.
 */
package nskobfuscated.navigation

import android.os.Bundle
import androidx.core.os.bundleOf
import com.zentafen.club.R
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.NavDestination

/** Where the sportsman's screen and the statistics tabs go. */
class Destination {
    fun getTournamentRoute(tournamentId: Int, tourId: String?): NavDestination =
        TournamentDestinations().tournamentDestination(tournamentId, tourId)

    fun tournamentDetails(tournamentId: Int, tourId: String?): NavDestination = getTournamentRoute(tournamentId, tourId)

    fun tournamentTour(tournamentId: Int, tourId: String?): NavDestination = getTournamentRoute(tournamentId, tourId)

    fun match(matchId: String): NavDestination = SportDestinations().matchDestination(matchId)

    fun article(articleId: String): NavDestination = nskobfuscated.teamscreen.Destinations().article(articleId)

    fun broadcast(broadcastId: Int): NavDestination = TournamentDestinations().broadcastDestination(broadcastId)

    fun authDialog(target: AuthDialogTarget): NavDestination = TournamentDestinations().authDialogDestination(target)

    /** A screen the sportsman's page names by its nav id. */
    fun screenById(id: Int): NavDestination = NavDestination.Navigate(id)

    /**
     * Reopens the sportsman's page over the start tab, with playerId and tabId as the keys of its
     * bundle.
     */
    fun stack(playerId: String, tabId: Int, startScreen: StartScreen): NavDestination =
        startTabStack(startScreen, R.id.sportsmanFragment, bundleOf("playerId" to playerId, "tabId" to tabId))
}

/** The start tab, then [destinationId] over it (a screen opened again, e.g. after signing in). */
fun startTabStack(startScreen: StartScreen, destinationId: Int, args: Bundle): NavDestination =
    NavDestination.NavigateAllWithContext(
        listOf(
            NavDestination.NavigateWithContext(
                when (startScreen) {
                    // FEED maps to the feed graph's id rather than a fragment, while the other two
                    // tabs name their fragments directly.
                    StartScreen.FEED -> R.id.feed_graph
                    StartScreen.CHANNELS -> R.id.channelsFragment
                    StartScreen.SPORT -> R.id.sportFragment
                }
            ),
            NavDestination.NavigateWithContext(destinationId, args),
        )
    )
