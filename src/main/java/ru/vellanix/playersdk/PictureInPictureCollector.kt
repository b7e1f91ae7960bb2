/*
 * Negates each upstream value, which must be a non-null Boolean for the cast to succeed, before
 * emitting it downstream.
 */
package ru.vellanix.playersdk

import kotlinx.coroutines.flow.FlowCollector

internal class PictureInPictureCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val result = value as Boolean
        downstream.emit(!result)
    }
}
