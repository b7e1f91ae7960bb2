/*
 * Builds the game statistics view model for one player, each time with a new item factory and a
 * new statistics bridge bound to that player.
 */
package ru.vellanix.playersdk.atv.ui.gamestatistics

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.statistics.StatisticsBridge
import ru.vellanix.playersdk.atv.ui.gamestatistics.content.ItemFactory

/**
 * Creates the game statistics view model for one player; the saved-state handle is not used.
 */
internal class GameStatisticsVMFactory(
    owner: SavedStateRegistryOwner,
    private val player: Player,
) : AbstractSavedStateViewModelFactory(owner, null) {

    /**
     * key, modelClass and handle are ignored: whatever class is asked for, the result is a
     * GameStatisticsViewModel cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        return GameStatisticsViewModel(
            player = player,
            itemFactory = ItemFactory(),
            analytics = StatisticsBridge().also { it.player = player },
        ) as T
    }
}
