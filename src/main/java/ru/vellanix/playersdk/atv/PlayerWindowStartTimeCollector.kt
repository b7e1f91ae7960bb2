/*
 * Converts each incoming Timeline into the player's current window start time, which may be null,
 * and passes it downstream.
 */
package ru.vellanix.playersdk.atv

import com.google.android.exoplayer2.Timeline

import kotlinx.coroutines.flow.FlowCollector

internal class PlayerWindowStartTimeCollector(
    private val collector: FlowCollector<Long?>,
    private val player: Player
) : FlowCollector<Timeline> {

    override suspend fun emit(value: Timeline) {
        val windowStartTime = player.currentWindowStartTime(value)
        collector.emit(windowStartTime)
    }
}
