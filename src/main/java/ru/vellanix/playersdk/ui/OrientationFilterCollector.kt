/*
 * Forwards downstream only values that differ from the given orientation and silently drops values
 * equal to it.
 */
package ru.vellanix.playersdk.ui

import kotlinx.coroutines.flow.FlowCollector

internal class OrientationFilterCollector(
    private val downstream: FlowCollector<Int>,
    private val orientation: Int
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value != orientation) {
            downstream.emit(value)
        }
    }
}
