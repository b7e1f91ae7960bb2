/*
 * Collects strings and passes each one to the fragment's picture-in-picture launch.
 */
package ru.vellanix.playersdk.ui

import kotlinx.coroutines.flow.Flow

internal class StringCollector(
    private val source: Flow<String>,
    private val fragment: PlayerFragment,
) {

    suspend fun start() = source.collect(StringEmitter(fragment))
}
