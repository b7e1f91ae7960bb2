/*
 * Collects combined player states and hands each one to StateEmitter, which redraws the player
 * views.
 */
package ru.vellanix.playersdk.ui

import kotlinx.coroutines.flow.Flow

internal class StateCollector(
    private val source: Flow<PlayerFragment.CombinedPlayerState>,
    private val fragment: PlayerFragment,
) {

    suspend fun start() = source.collect(StateEmitter(fragment))
}
