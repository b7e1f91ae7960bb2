/*
 * A cold flow that emits a single Unit on each collection and then completes.
 */
package ru.vellanix.playersdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CamerasFlow : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        collector.emit(Unit)
    }
}
