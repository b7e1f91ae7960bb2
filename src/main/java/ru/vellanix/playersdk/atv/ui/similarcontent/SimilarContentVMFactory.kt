/*
 * Creates the similar-content view model for a saved-state owner, with no default arguments.
 * create ignores the key, the class and the handle. It always builds the same view model from the
 * shared player, a StatisticsBridge given that player, an ItemFactory on the app resources and a
 * new helper.
 */
package ru.vellanix.playersdk.atv.ui.similarcontent

import android.content.Context
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.statistics.StatisticsBridge
import ru.vellanix.playersdk.atv.ui.additionalcontent.ItemFactory
import ru.vellanix.playersdk.atv.utils.AdditionalContentMediaItemHelper

internal class SimilarContentVMFactory(
    owner: SavedStateRegistryOwner,
    private val player: Player,
    context: Context
) : AbstractSavedStateViewModelFactory(owner, null) {

    /**
     * Only the application context is kept, so the factory doesn't hold the Context passed in.
     */
    private val appContext = context.applicationContext

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle,
    ): T {
        // The view model is cast to whatever T was requested. Callers must therefore ask for
        // SimilarContentViewModel.
        @Suppress("UNCHECKED_CAST")
        return SimilarContentViewModel(
            player = player,
            itemFactory = ItemFactory(appContext.resources),
            statistics = StatisticsBridge().also { it.player = player },
            additionalContentMediaItemHelper = AdditionalContentMediaItemHelper()
        ) as T
    }
}
