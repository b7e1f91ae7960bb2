/*
 * Turns an Availability flow into a Boolean flow, one flag per value, via
 * VideoTrackOrSpeedSelectionAllowedCollector. Each collect call collects upstream anew.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.vellanix.playersdk.atv.Availability

internal class VideoTrackOrSpeedSelectionAllowedFlow(private val upstream: Flow<@JvmSuppressWildcards Availability>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(VideoTrackOrSpeedSelectionAllowedCollector(collector))
    }
}
