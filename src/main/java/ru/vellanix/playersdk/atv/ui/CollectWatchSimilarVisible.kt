/*
 * Feeds each value from the flow to a WatchSimilarVisibleCollector for the fragment, suspending
 * until collection ends.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow

internal suspend fun collectWatchSimilarVisible(
    flow: Flow<Boolean>,
    fragment: PlayerFragment
) {
    flow.collect(WatchSimilarVisibleCollector(fragment))
}
