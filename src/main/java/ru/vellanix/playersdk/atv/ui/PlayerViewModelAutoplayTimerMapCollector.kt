/*
 * Wraps a Boolean collector so that each Unit it receives is passed on as false.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector

@Suppress("FunctionName")
internal fun PlayerViewModelAutoplayTimerMapCollector(
    collector: FlowCollector<Boolean>
): FlowCollector<Unit> {
    return object : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            // The Unit carries no data, so every upstream tick becomes the same false.
            collector.emit(false)
        }
    }
}
