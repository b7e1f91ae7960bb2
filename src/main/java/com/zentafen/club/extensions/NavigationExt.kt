/*
 * Carries navigation commands from a BaseViewModel's navigationCommands to a NavController. The
 * Fragment and FragmentActivity observers each pick a controller and a way to start activities,
 * then handleCommand dispatches each NavDestination case. Fragments observe with
 * viewLifecycleOwner, which ties handling to the view's lifecycle. Activities observe with
 * themselves and find the controller by containerId.
 */
package com.zentafen.club.extensions

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination
import nskobfuscated.navigation.NavigationHelper
import androidx.fragment.app.FragmentActivity

/**
 * startActivity is passed in so that one dispatch serves both fragments and activities. context
 * can be null when a fragment is detached, and it is forwarded as-is to navigateWithContext.
 */
private fun handleCommand(
    context: Context?,
    navController: NavController,
    navigationCommand: NavDestination,
    startActivity: (Intent) -> Unit
) {
    when (navigationCommand) {
        is NavDestination.Navigate -> {
            NavigationHelper.navigate(navController, navigationCommand.destinationId, navigationCommand.args)
        }

        is NavDestination.Back, NavDestination.Default -> {
            // Back and Default both pop a single entry off the back stack.
            navController.popBackStack()
        }

        is NavDestination.GeneralDeeplink -> navController.navigate(navigationCommand.request)

        is NavDestination.NavigateWithContext -> {
            NavigationHelper.navigateWithContext(
                navController,
                context,
                navigationCommand.destination,
                navigationCommand.args
            )
        }

        is NavDestination.StartActivity -> startActivity(navigationCommand.intent)

        is NavDestination.NavigateAll -> {
            // Directions are navigated one after another in list order.
            navigationCommand.directions.forEach { NavigationHelper.navigateDirections(navController, it) }
        }

        is NavDestination.NavigateAllWithContext -> {
            navigationCommand.commands.forEach { cmd ->
                NavigationHelper.navigateWithContext(navController, context, cmd.destination, cmd.args)
            }
        }
    }
}

fun Fragment.observeNavigationCommands(viewModel: BaseViewModel) {
    // Reading viewLifecycleOwner before the fragment's view exists throws, so call this once the
    // view is created, for example in onViewCreated.
    viewModel.navigationCommands.observe(viewLifecycleOwner) { navigateFragment(this, it) }
}

fun FragmentActivity.observeNavigationCommands(viewModel: BaseViewModel, containerId: Int) {
    viewModel.navigationCommands.observe(this) { navigateView(this, containerId, it) }
}

private fun navigateFragment(fragment: Fragment, navigationCommand: NavDestination) {
    val context = fragment.context
    val controller = fragment.findNavController()

    handleCommand(context, controller, navigationCommand) {
        fragment.startActivity(it)
    }
}

private fun navigateView(activity: FragmentActivity, containerId: Int, navigationCommand: NavDestination) {
    val controller = activity.findNavController(containerId)

    handleCommand(activity, controller, navigationCommand) {
        activity.startActivity(it)
    }
}
