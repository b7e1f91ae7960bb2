/*
 * Collects the flow into a ControlsStateCollector11 built for the fragment, suspending until the
 * flow completes or is cancelled.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow

internal suspend fun collectControlsState11(
    flow: Flow<Any>,
    fragment: PlayerFragment
) {
    flow.collect(ControlsStateCollector11(fragment))
}
