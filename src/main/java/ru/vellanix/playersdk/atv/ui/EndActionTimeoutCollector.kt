/*
 * Sets the end action view's autoplay countdown, in milliseconds, from each emitted number.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector
import ru.vellanix.playersdk.atv.widget.playercontrols.EndActionView

internal class EndActionTimeoutCollector(
    private val endActionView: EndActionView
) : FlowCollector<Number> {

    override suspend fun emit(value: Number) {
        // toLong drops any fraction, so 1500.7 becomes 1500 ms.
        endActionView.timeToAutoplayMs = value.toLong()
    }
}
