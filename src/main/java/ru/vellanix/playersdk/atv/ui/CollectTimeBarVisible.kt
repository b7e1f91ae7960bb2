/*
 * Passes each emitted value to a TimeBarVisibleCollector for the fragment, suspending until
 * collection ends.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow

internal suspend fun collectTimeBarVisible(
    flow: Flow<Boolean>,
    fragment: PlayerFragment
) {
    flow.collect(TimeBarVisibleCollector(fragment))
}
