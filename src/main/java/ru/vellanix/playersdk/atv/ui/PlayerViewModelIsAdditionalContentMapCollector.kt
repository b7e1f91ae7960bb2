/*
 * Wraps a Boolean collector so that each upstream value, expected to be an AdditionalContent or
 * null, is passed on as whether it has content.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector
import ru.vellanix.playersdk.atv.AdditionalContent

@Suppress("FunctionName")
internal fun <T> PlayerViewModelIsAdditionalContentMapCollector(
    collector: FlowCollector<Boolean>
): FlowCollector<T> {
    return object : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // A value of any other type makes this cast throw ClassCastException. A null value
            // yields false without calling hasContent.
            val content = value as AdditionalContent?
            collector.emit(content != null && content.hasContent())
        }
    }
}
