package nskobfuscated.navigation

import com.zentafen.club.R
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.presentation.base.NavDestination
import com.zentafen.club.presentation.welcome.AuthMode
import com.zentafen.club.presentation.welcome.AuthTarget

/** Where the receipt data screen goes: on with the sign-in once saved, to the start tab once signed out. */
class ReceiptDestinations(private val destinations: Destinations) {
    /** The start flow goes on to the start tab; a sign-in asked for from a screen returns to it (past the sign-in screen). */
    fun create(fromSplash: Boolean, mode: AuthMode, target: AuthTarget, startScreen: StartScreen): NavDestination =
        if (mode == AuthMode.START_FLOW) forStartScreen(startScreen) else NavDestination.Navigate(R.id.action_receipt_data_signed_in)

    fun forStartScreen(startScreen: StartScreen): NavDestination = when (startScreen) {
        StartScreen.FEED -> destinations.feed(fromSplash = true)
        StartScreen.CHANNELS -> destinations.channels(fromSplash = true)
        StartScreen.SPORT -> destinations.sport(fromSplash = true)
    }
}
