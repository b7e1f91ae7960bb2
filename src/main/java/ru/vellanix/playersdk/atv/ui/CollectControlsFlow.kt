/*
 * Hands every controls-flow emission to a ControlsCollector bound to the fragment.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow

internal suspend fun Flow<Any?>.collectControlsFlow(fragment: PlayerFragment) {
    collect(ControlsCollector(fragment))
}
