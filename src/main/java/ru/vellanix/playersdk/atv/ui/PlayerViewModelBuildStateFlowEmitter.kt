/*
 * Gives a collector either one default value when there is no player, or every value of a flow
 * taken from the player.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import ru.vellanix.playersdk.atv.Player

internal suspend fun <R> buildStateFlowEmitter(
    collector: FlowCollector<R>,
    player: Player?,
    defaultValue: R,
    flowProvider: Player.() -> Flow<R>
) {
    if (player == null) {
        // Without a player, exactly one value is emitted and the function then returns at once.
        collector.emit(defaultValue)
    } else {
        collector.emitAll(player.flowProvider())
    }
}
