/*
 * Builds the PlayerViewModel through the saved-state factory. Every create call constructs fresh
 * collaborators from the application context, and the key and saved-state handle it receives are
 * not passed on.
 */
package ru.vellanix.playersdk.atv.ui

import android.content.Context
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import ru.vellanix.playersdk.atv.statistics.StatisticsBridge
import ru.vellanix.playersdk.atv.ui.cameraselector.CameraSelectorItemFactory
import ru.vellanix.playersdk.atv.ui.cameraselector.CameraSelectorViewModel
import ru.vellanix.playersdk.atv.utils.AdditionalContentMediaItemHelper
import ru.vellanix.playersdk.atv.utils.ErrorHelper

/**
 * Passing null means there are no default arguments for the saved-state handle.
 */
class PlayerVMFactory(owner: SavedStateRegistryOwner, context: Context) : AbstractSavedStateViewModelFactory(owner, null) {

    /**
     * Only the application context is kept, so the factory holds no reference to the context that
     * was passed in.
     */
    private val appContext: Context = context.applicationContext

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Inside with, resources and this refer to the application context.
        return with(appContext) {
            // The cast to T is unchecked: a PlayerViewModel is built whatever modelClass asks for.
            PlayerViewModel(
                CameraSelectorViewModel(CameraSelectorItemFactory()),
                ErrorHelper(resources),
                StatisticsBridge(),
                AdditionalContentMediaItemHelper(),
                MomentSelectorVisibilityProvider(this),
            ) as T
        }
    }
}
