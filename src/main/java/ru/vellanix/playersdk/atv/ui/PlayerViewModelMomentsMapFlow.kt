/*
 * Builds a cold flow of widget-moment arrays from a flow of moment lists. Every collection
 * restarts the upstream and passes each list, together with the shared view model, through the
 * moments collector.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.vellanix.playersdk.atv.Moment
import ru.vellanix.playersdk.atv.widget.MomentsView

@Suppress("FunctionName")
internal fun PlayerViewModelMomentsMapFlow(
    upstream: Flow<List<Moment>>,
    model: PlayerViewModel
) : Flow<Array<MomentsView.Moment>> = object : Flow<Array<MomentsView.Moment>> {
    override suspend fun collect(collector: FlowCollector<Array<MomentsView.Moment>>) {
        upstream.collect(PlayerViewModelMomentsMapCollector(collector, model))
    }
}
