package nskobfuscated.navigation

import com.zentafen.club.R
import com.zentafen.club.presentation.base.NavDestination

/** The tabs: from the start flow (fromSplash) the flow leaves the back stack. */
class Destinations {
    fun feed(fromSplash: Boolean = false): NavDestination =
        NavDestination.Navigate(if (fromSplash) R.id.action_global_feed else R.id.feed_graph)

    fun channels(fromSplash: Boolean = false): NavDestination =
        NavDestination.Navigate(if (fromSplash) R.id.action_global_channels else R.id.channelsFragment)

    fun sport(fromSplash: Boolean = false): NavDestination =
        NavDestination.Navigate(if (fromSplash) R.id.action_global_sport else R.id.sportFragment)
}
