/*
 * Builds the team screen's navigation targets. Most are delegated to SportDestinations or
 * TournamentDestinations, which are created fresh on each call. Only the article and team screen
 * targets are built here.
 */
package nskobfuscated.teamscreen

import com.zentafen.club.R
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.NavDestination
import nskobfuscated.article.ArticleFragmentArgs
import nskobfuscated.navargs.TeamScreenFragmentArgs
import nskobfuscated.navigation.SportDestinations
import nskobfuscated.navigation.TournamentDestinations
import nskobfuscated.navigation.startTabStack

/** Where the team screen goes; after sign-in it opens again over the start tab, on the tab it was on. */
class Destinations {
    fun match(matchId: String): NavDestination = SportDestinations().matchDestination(matchId)

    fun tournament(tournamentId: Int, tourId: String?): NavDestination =
        TournamentDestinations().tournamentDestination(tournamentId, tourId)

    fun article(articleId: String): NavDestination =
        NavDestination.Navigate(R.id.articleFragment, ArticleFragmentArgs(articleId).toBundle())

    fun broadcast(broadcastId: Int): NavDestination = TournamentDestinations().broadcastDestination(broadcastId)

    fun auth(target: AuthDialogTarget): NavDestination = TournamentDestinations().authDialogDestination(target)

    /**
     * Both teamId and mainFragment go into TeamScreenFragmentArgs, so reopening restores the team
     * and the selected tab. startTabStack receives startScreenType to choose the stack.
     */
    fun teamScreen(teamId: Int, mainFragment: Int, startScreenType: StartScreen): NavDestination =
        startTabStack(startScreenType, R.id.teamScreenFragment, TeamScreenFragmentArgs(teamId, mainFragment).toBundle())
}
