/*
 * Flow over a source that skips the given orientation value, filtering through
 * OrientationFilterCollector on each collect.
 */
package ru.vellanix.playersdk.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OrientationFilterFlow(private val source: Flow<Int>, private val orientation: Int) :
    Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(OrientationFilterCollector(collector, orientation))
    }
}
