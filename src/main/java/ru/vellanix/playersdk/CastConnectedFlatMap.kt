/*
 * While connected is true, relays the player's cast-connected flow through castConnectedMap;
 * otherwise emits a single false.
 */
package ru.vellanix.playersdk

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun FlowCollector<Boolean>.emitCastConnectedState(player: Player, connected: Boolean) {
    emitAll(
        if (connected) player.castConnectedFlow.castConnectedMap() else flowOf(false)
    )
}
