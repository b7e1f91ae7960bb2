/*
 * Collects a Boolean flow and hands each value to the fragment's fullscreen update.
 */
package ru.vellanix.playersdk.ui

import kotlinx.coroutines.flow.Flow

internal class BooleanCollector(
    private val source: Flow<Boolean>,
    private val fragment: PlayerFragment,
) {

    suspend fun start() = source.collect(BooleanEmitter(fragment))
}
