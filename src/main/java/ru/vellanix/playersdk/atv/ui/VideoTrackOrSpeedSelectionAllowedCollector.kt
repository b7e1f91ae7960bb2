/*
 * Emits true downstream for every Availability except NOT_AVAILABLE, so any other value allows
 * selection. A value that is not an Availability throws ClassCastException.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector
import ru.vellanix.playersdk.atv.Availability

internal class VideoTrackOrSpeedSelectionAllowedCollector<T : Any>(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(value as Availability != Availability.NOT_AVAILABLE)
    }
}
