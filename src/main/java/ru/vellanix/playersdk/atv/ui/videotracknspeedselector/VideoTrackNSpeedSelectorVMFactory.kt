/*
 * Creates the selector's view model through the saved-state factory API, without using the key or
 * the SavedStateHandle. Each create builds a new ItemFactory on the application context and a
 * StatisticsBridge that is given the same player as the view model.
 */
package ru.vellanix.playersdk.atv.ui.videotracknspeedselector

import android.content.Context

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.statistics.StatisticsBridge

internal class VideoTrackNSpeedSelectorVMFactory(
    owner: SavedStateRegistryOwner,
    context: Context,
    private val player: Player,
) : AbstractSavedStateViewModelFactory(owner, null) {

    /**
     * The application context is passed to ItemFactory, which uses it only to read the auto row's
     * title string.
     */
    private val appContext = context.applicationContext

    /**
     * modelClass is not checked: the new view model is cast to whatever T the caller asks for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        return VideoTrackNSpeedSelectorViewModel(
            player,
            ItemFactory(appContext),
            StatisticsBridge().apply { this.player = this@VideoTrackNSpeedSelectorVMFactory.player }
        )
                as T
    }
}
