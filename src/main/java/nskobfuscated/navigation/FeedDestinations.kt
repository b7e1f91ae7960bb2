package nskobfuscated.navigation

import androidx.core.os.bundleOf
import com.zentafen.club.R
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.NavDestination
import com.zentafen.club.presentation.feed.myfeed.match.selectdate.DatesWrapper
import nskobfuscated.article.ArticleFragmentArgs
import nskobfuscated.matchdate.SelectMatchDateFragmentArgs

/**
 * Where the feed's pages lead: an article, a broadcast, a match, a tournament, the match date
 * picker, the interests and the sign-in dialog (for a like or the interests of a signed-out user).
 */
class FeedDestinations {
    fun toArticle(articleId: String): NavDestination =
        NavDestination.Navigate(R.id.articleFragment, ArticleFragmentArgs(articleId).toBundle())

    fun toBroadcast(id: Int, category: String?): NavDestination =
        NavDestination.Navigate(R.id.telecastFragment, bundleOf("id" to id, "category" to category))

    fun toMatch(matchId: String): NavDestination =
        NavDestination.Navigate(R.id.matchFragment, bundleOf("matchId" to matchId))

    fun toTournament(tournamentId: Int, tourId: String?): NavDestination =
        NavDestination.Navigate(R.id.tournamentGameFragment, bundleOf("tournament_id" to tournamentId, "tour_id" to tourId))

    fun toSelectDate(datesWrapper: DatesWrapper): NavDestination =
        NavDestination.Navigate(R.id.selectMatchDateBottomDialogFragment, SelectMatchDateFragmentArgs(datesWrapper).toBundle())

    fun toInterests(): NavDestination = NavDestination.Navigate(R.id.profileInterestsFragment)

    fun toAuthDialog(target: AuthDialogTarget): NavDestination =
        NavDestination.Navigate(R.id.authBottomDialog, bundleOf("target" to target))
}
