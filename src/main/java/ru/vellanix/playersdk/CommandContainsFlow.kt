/*
 * Exposes a Boolean flow telling whether upstream commands include command, creating a fresh
 * CommandContainsCollector for every collection.
 */
package ru.vellanix.playersdk

import com.google.android.exoplayer2.Player
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CommandContainsFlow(
    private val upstream: Flow<Player.Commands?>,
    private val command: Int
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(CommandContainsCollector(collector, command))
    }
}
