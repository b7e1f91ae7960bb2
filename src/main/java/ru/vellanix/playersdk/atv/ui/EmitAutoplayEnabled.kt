/*
 * Emits true into the given collector, suspending until the collector accepts it.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector

private suspend fun PlayerViewModel.emitAutoplayEnabled(collector: FlowCollector<Boolean>) {
    collector.emit(true)
}
