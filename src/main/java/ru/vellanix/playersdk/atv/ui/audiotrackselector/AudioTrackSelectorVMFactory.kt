/*
 * Builds the audio track selector's view model for one player, ignoring the requested class and
 * key and always returning AudioTrackSelectorViewModel cast to T. Each call makes a new item
 * factory and a StatisticsBridge tied to the same player.
 */
package ru.vellanix.playersdk.atv.ui.audiotrackselector

import android.content.Context

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.statistics.StatisticsBridge

class AudioTrackSelectorVMFactory(
    owner: SavedStateRegistryOwner,
    context: Context,
    private val player: Player,
) : AbstractSavedStateViewModelFactory(owner, null) {
    /**
     * Holds the application context of the one given by the caller; it is passed to ItemFactory
     * as its first argument.
     */
    private val appContext = context.applicationContext

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        return AudioTrackSelectorViewModel(
            player = player,
            itemFactory = ItemFactory(appContext),
            statistics = StatisticsBridge().also { it.player = player },
        ) as T
    }
}
