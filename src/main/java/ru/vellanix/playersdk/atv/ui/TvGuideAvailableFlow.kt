/*
 * Maps a flow of lists to a flow of availability flags, emitting one Boolean per list by
 * collecting upstream through TvGuideAvailableCollector.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TvGuideAvailableFlow(private val upstream: Flow<@JvmSuppressWildcards List<Any>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(TvGuideAvailableCollector(collector))
    }
}
