/*
 * Builds the additional content ViewModel by hand. It wires the ViewModel to the given player, a
 * resource-backed item factory, a statistics bridge bound to the same player, and a media item
 * helper.
 */
package ru.vellanix.playersdk.atv.ui.additionalcontent

import android.content.Context

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.statistics.StatisticsBridge
import ru.vellanix.playersdk.atv.utils.AdditionalContentMediaItemHelper

internal class AdditionalContentVMFactory(
    owner: SavedStateRegistryOwner,
    context: Context,
    private val player: Player
) : AbstractSavedStateViewModelFactory(owner, null) {

    private val appContext = context

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Each create call builds new collaborators. The key, modelClass and saved state handle
        // are ignored, and the unchecked cast returns this ViewModel whatever class was requested.
        val resources = appContext.resources
        val itemFactory = ItemFactory(resources)
        val statisticsBridge = StatisticsBridge().apply {
            player = this@AdditionalContentVMFactory.player
        }
        val mediaItemHelper = AdditionalContentMediaItemHelper()
        @Suppress("UNCHECKED_CAST")
        return AdditionalContentViewModel(player, itemFactory, statisticsBridge, mediaItemHelper) as T
    }
}
