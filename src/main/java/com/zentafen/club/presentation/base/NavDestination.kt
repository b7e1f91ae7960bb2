package com.zentafen.club.presentation.base

import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDirections

/** A navigation command of a view model; the screen runs it on its NavController (extensions/NavigationExt). */
sealed class NavDestination {
    /** To a destination or action of the nav graph, with its arguments. */
    class Navigate(val destinationId: Int, val args: Bundle? = null) : NavDestination()

    object Back : NavDestination()

    /** The screen's default way out: back. */
    object Default : NavDestination()

    class NavigateWithContext(val destination: Int, val args: Bundle? = null) : NavDestination()

    class StartActivity(val intent: Intent) : NavDestination()

    class NavigateAll(val directions: List<NavDirections>) : NavDestination()

    class NavigateAllWithContext(val commands: List<NavigateWithContext>) : NavDestination()

    /** A link the nav graph resolves to one of its deep links. */
    class GeneralDeeplink(val request: NavDeepLinkRequest) : NavDestination()
}
