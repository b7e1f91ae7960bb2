/*
 * Forwards each command straight to NavController.navigate, either as a destination id with an
 * optional bundle or as NavDirections. Nothing is caught, so any exception the controller throws
 * reaches the caller.
 */
package nskobfuscated.navigation

import android.content.Context
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDirections

/** Runs navigation commands on a NavController. */
object NavigationHelper {
    fun navigate(navController: NavController, destinationId: Int, args: Bundle?) {
        navController.navigate(destinationId, args)
    }

    fun navigateWithContext(navController: NavController, context: Context?, destination: Int, args: Bundle?) {
        navController.navigate(destination, args)
    }

    fun navigateDirections(navController: NavController, directions: NavDirections) {
        navController.navigate(directions)
    }
}
