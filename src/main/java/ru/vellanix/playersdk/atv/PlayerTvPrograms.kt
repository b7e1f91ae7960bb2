/*
 * Sends an empty program list for a null guide and otherwise forwards every value of the guide's
 * tvPrograms.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

private suspend fun FlowCollector<List<TvProgram>>.emitTvPrograms(guide: TvGuide?) {
    if (guide == null) {
        emit(emptyList())
    } else {
        // Suspends until the guide's flow completes.
        emitAll(guide.tvPrograms)
    }
}
