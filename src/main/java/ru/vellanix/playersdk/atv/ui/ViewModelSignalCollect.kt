/*
 * Collects view-model signals, handing each one to a ViewModelSignalCollector bound to the
 * fragment.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow

internal suspend fun collectViewModelSignals(flow: Flow<PlayerVMSignal>, fragment: PlayerFragment) {
    flow.collect(ViewModelSignalCollector(fragment = fragment))
}
