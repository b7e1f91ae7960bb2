/*
 * Maps each upstream Player.Commands to whether it contains the given command, emitting one
 * Boolean per item.
 */
package ru.vellanix.playersdk

import com.google.android.exoplayer2.Player
import kotlinx.coroutines.flow.FlowCollector

internal class CommandContainsCollector<T>(
    private val downstream: FlowCollector<Boolean>,
    private val command: Int
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        value as Player.Commands
        downstream.emit(value.contains(command))
    }
}
