/*
 * Flow of window start times derived from each upstream Timeline. Nothing runs until it is
 * collected, and each collection starts the upstream again.
 */
package ru.vellanix.playersdk.atv

import com.google.android.exoplayer2.Timeline

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PlayerWindowStartTimeFlow(
    private val upstream: Flow<Timeline>,
    private val player: Player
) : Flow<Long?> {

    override suspend fun collect(collector: FlowCollector<Long?>) {
        upstream.collect(PlayerWindowStartTimeCollector(collector, player))
    }
}
