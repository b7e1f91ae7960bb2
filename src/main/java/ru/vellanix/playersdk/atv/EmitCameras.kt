/*
 * Sends a single Unit signal into the collector; the signal carries no camera data.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.FlowCollector

internal suspend inline fun FlowCollector<Unit>.emitCameras() {
    emit(Unit)
}
