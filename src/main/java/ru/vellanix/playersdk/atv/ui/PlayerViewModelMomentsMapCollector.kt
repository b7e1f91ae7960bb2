/*
 * Turns each list of moments into an array of widget moments with the view model's
 * toSortedMomentItems extension, then emits that array downstream.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector
import ru.vellanix.playersdk.atv.Moment
import ru.vellanix.playersdk.atv.widget.MomentsView

@Suppress("FunctionName")
internal fun PlayerViewModelMomentsMapCollector(
    collector: FlowCollector<Array<MomentsView.Moment>>,
    model: PlayerViewModel
): FlowCollector<List<Moment>> {
    return object : FlowCollector<List<Moment>> {
        override suspend fun emit(value: List<Moment>) {
            // with(model) makes the view model the receiver, which the member extension needs
            // before it can be called on the list.
            val moments = with(model) { value.toSortedMomentItems() }
            collector.emit(moments)
        }
    }
}
