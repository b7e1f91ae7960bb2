/*
 * Passes each emitted value to a SeekAvailableCollector for the fragment, suspending until
 * collection ends.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow

internal suspend fun collectSeekAvailable(
    flow: Flow<Boolean>,
    fragment: PlayerFragment
) {
    flow.collect(SeekAvailableCollector(fragment))
}
