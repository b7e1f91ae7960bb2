/*
 * Builds the NavDestination values that the search screen and its result pages navigate to, each
 * from a nav-graph id and an argument bundle. Some routes go to a new TournamentDestinations on
 * each call. The rest pair an id with bundle keys whose names must match what the target screen
 * reads.
 */
package com.zentafen.club.presentation.search

import android.content.Context
import androidx.core.os.bundleOf
import com.zentafen.club.R
import com.zentafen.club.data.model.ScheduleEventItem
import com.zentafen.club.data.model.SearchSort
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.NavDestination
import com.zentafen.club.presentation.selection.SelectionDialogArgs
import com.zentafen.club.presentation.selection.SelectionItem
import com.zentafen.club.presentation.selection.SelectionNavArgs
import nskobfuscated.article.ArticleFragmentArgs
import nskobfuscated.navigation.TournamentDestinations
import nskobfuscated.search.SearchFragmentArgs

/** Where search and its results lead. */
class SearchDestinations(private val context: Context) {
    /**
     * The result is whatever TournamentDestinations builds for this broadcast id.
     */
    fun broadcastDestination(broadcastId: Int): NavDestination = TournamentDestinations().broadcastDestination(broadcastId)

    /**
     * Opens the team screen and passes the id under the key "teamId".
     */
    fun profileDestination(teamId: Int): NavDestination =
        NavDestination.Navigate(R.id.teamScreenFragment, bundleOf("teamId" to teamId))

    /**
     * Built by TournamentDestinations from the tournament id.
     */
    fun leadershipDestination(tournamentId: Int, role: String?): NavDestination =
        TournamentDestinations().tournamentDestination(tournamentId)

    /**
     * Opens the telecast screen, with the event id under "telecastId" and the channel id under
     * "channelId".
     */
    fun channelItemDestination(eventId: Int, channelId: Int, event: ScheduleEventItem): NavDestination =
        NavDestination.Navigate(R.id.telecastFragment, bundleOf("channelId" to channelId, "telecastId" to eventId))

    /**
     * Packs the id through ArticleFragmentArgs.toBundle, so the bundle has that class's layout.
     */
    fun articleDestination(articleId: String): NavDestination =
        NavDestination.Navigate(R.id.articleFragment, ArticleFragmentArgs(articleId).toBundle())

    /**
     * Goes to TournamentDestinations, like the broadcast route.
     */
    fun channelDestination(channelId: Int): NavDestination = TournamentDestinations().channelDestination(channelId)

    /** The sort choice: the sorts of [SearchSortHolder], the current one checked. */
    fun sortDestination(sort: SearchSort): NavDestination =
        NavDestination.Navigate(
            R.id.selectionDialogFragment,
            SelectionNavArgs(
                SelectionDialogArgs(
                    context.getString(R.string.search_sort_title),
                    context.resources.getStringArray(R.array.search_sorts).map(::SelectionItem),
                    SearchSortHolder.sorts.indexOf(sort),
                )
            ).toBundle()
        )

    /**
     * Opens the sign-in bottom sheet with target under "target". bundleOf throws
     * IllegalArgumentException if target's type cannot go into a Bundle.
     */
    fun authDialog(target: AuthDialogTarget): NavDestination =
        NavDestination.Navigate(R.id.authBottomDialog, bundleOf("target" to target))

    /** Search again at the tab [position] (after a sign-in): the query stays. */
    fun createSearchStack(query: String, startScreen: StartScreen, position: Int): NavDestination =
        NavDestination.Navigate(R.id.searchFragment, SearchFragmentArgs(query, position).toBundle())
}
