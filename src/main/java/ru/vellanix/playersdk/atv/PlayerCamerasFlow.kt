/*
 * Wraps a Unit trigger flow so that each upstream tick yields the player's current camera list.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PlayerCamerasFlow(
    private val upstream: Flow<Unit>,
    private val player: Player
) : Flow<List<Camera>> {

    override suspend fun collect(collector: FlowCollector<List<Camera>>) {
        upstream.collect(PlayerCamerasCollector(collector, player))
    }
}
