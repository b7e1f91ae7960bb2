/*
 * Feeds each value from the flow to a WatchMoreButtonVisibleCollector for the fragment, suspending
 * until collection ends.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow

internal suspend fun collectWatchMoreButtonVisible(
    flow: Flow<Boolean>,
    fragment: PlayerFragment
) {
    flow.collect(WatchMoreButtonVisibleCollector(fragment))
}
