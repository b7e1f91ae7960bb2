package nskobfuscated.navigation

import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import com.zentafen.club.R
import com.zentafen.club.presentation.base.NavDestination

/** Where the sport tab goes: a match, a tournament, all tournaments, a broadcast, a link, search, the profile. */
class SportDestinations {
    fun matchDestination(matchId: String): NavDestination =
        NavDestination.Navigate(R.id.matchFragment, bundleOf("matchId" to matchId))

    fun tournamentDestination(tournamentId: Int, tourId: String?): NavDestination =
        TournamentDestinations().tournamentDestination(tournamentId, tourId)

    /** The tournaments header's "all": the tournament list. */
    fun feedDestination(): NavDestination = NavDestination.Navigate(R.id.tournamentListFragment)

    /** The toolbar's avatar: the profile. */
    fun sportDestination(): NavDestination = NavDestination.Navigate(R.id.profileFragment)

    fun searchDestination(): NavDestination = NavDestination.Navigate(R.id.searchFragment)

    fun broadcastDestination(broadcastId: Int): NavDestination = TournamentDestinations().broadcastDestination(broadcastId)

    fun linkDestination(link: String): NavDestination = NavDestination.StartActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
}
