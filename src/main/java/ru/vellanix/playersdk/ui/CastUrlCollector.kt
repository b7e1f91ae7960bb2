/*
 * Collects nullable URL strings and lets CastUrlEmitter update the cast label and poster.
 */
package ru.vellanix.playersdk.ui

import kotlinx.coroutines.flow.Flow

internal class CastUrlCollector(
    private val source: Flow<String?>,
    private val fragment: PlayerFragment,
) {

    suspend fun start() = source.collect(CastUrlEmitter(fragment))
}
