/*
 * Builds the TV guide view model and its helpers from a player. Each call to create makes a new
 * TvGuideViewModel with a fresh ProgramItemFactory and CalendarItemFactory. Both factories and the
 * view model share the player's timeProvider, so program items and calendar labels are judged
 * against the same clock.
 */
package ru.vellanix.playersdk.atv.ui.tvprogram

import android.content.Context
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.ui.tvprogram.calendar.CalendarItemFactory
import ru.vellanix.playersdk.atv.ui.tvprogram.programs.ProgramItemFactory

internal class TvGuideVMFactory(owner: SavedStateRegistryOwner, context: Context, private val player: Player) : AbstractSavedStateViewModelFactory(owner, null) {
    /**
     * Only the application context is kept, so the factory does not hold on to the context it was
     * given, which may be an activity.
     */
    private val appContext: Context = context.applicationContext

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        val res = appContext.resources
        val timeProvider = player.timeProvider
        val programItemFactory = ProgramItemFactory(res, timeProvider)
        val calendarItemFactory = CalendarItemFactory(res, timeProvider)
        val viewModel = TvGuideViewModel(player, programItemFactory, calendarItemFactory, timeProvider)
        // The modelClass, key and handle arguments are not used, so every call returns a
        // TvGuideViewModel.
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }
}
