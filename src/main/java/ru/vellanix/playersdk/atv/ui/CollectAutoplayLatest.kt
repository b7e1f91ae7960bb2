/*
 * Collects a Boolean flow with collectLatest, so each new value cancels a restart of the autoplay
 * timer still running for an earlier value.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

private suspend fun PlayerViewModel.collectAutoplayLatest(flow: Flow<Boolean>) {
    flow.collectLatest { restartAutoplayTimer(it) }
}
