/*
 * Collects a flow of moment arrays, handing each array to a MomentsStateCollector bound to the
 * given binding.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow
import ru.vellanix.playersdk.atv.databinding.PlayerSdkFragmentPlayerBinding
import ru.vellanix.playersdk.atv.widget.MomentsView

internal suspend fun collectMomentsState(flow: Flow<Array<MomentsView.Moment>>, ui: PlayerSdkFragmentPlayerBinding) {
    // Suspends for as long as the flow keeps emitting.
    flow.collect(MomentsStateCollector(ui))
}
