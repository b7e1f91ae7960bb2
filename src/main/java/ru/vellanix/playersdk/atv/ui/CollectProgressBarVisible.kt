/*
 * Feeds each value from the flow to a ProgressBarVisibleCollector for the fragment, suspending
 * until collection ends.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow

internal suspend fun collectProgressBarVisible(
    flow: Flow<Boolean>,
    fragment: PlayerFragment
) {
    flow.collect(ProgressBarVisibleCollector(fragment))
}
