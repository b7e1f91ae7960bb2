/*
 * Wraps a Boolean collector so that false values are dropped before they reach downstream.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector

@Suppress("FunctionName")
internal fun PlayerViewModelNearestMomentFilterCollector(
    collector: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    return object : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // Only true values are passed downstream.
            if (value) {
                // Consecutive trues are not merged, so each one is emitted again.
                collector.emit(value)
            }
        }
    }
}
