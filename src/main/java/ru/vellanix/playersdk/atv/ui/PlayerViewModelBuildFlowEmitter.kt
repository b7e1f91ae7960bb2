/*
 * Sends every value of a flow taken from the given player to a collector, and does nothing when
 * there is no player.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import ru.vellanix.playersdk.atv.Player

internal suspend fun <R> buildFlowEmitter(
    collector: FlowCollector<R?>,
    player: Player?,
    flowProvider: Player.() -> Flow<R>
) {
    player?.let {
        // emitAll suspends until the player's flow completes, so this call lasts as long as that
        // flow does.
        collector.emitAll(it.flowProvider())
    }
}
