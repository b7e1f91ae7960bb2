/*
 * Feeds each value from the flow to a TvGuideButtonVisibleCollector for the fragment, suspending
 * until collection ends.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow

internal suspend fun collectTvGuideButtonVisible(
    flow: Flow<Boolean>,
    fragment: PlayerFragment
) {
    flow.collect(TvGuideButtonVisibleCollector(fragment))
}
