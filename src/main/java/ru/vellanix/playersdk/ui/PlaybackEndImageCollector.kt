/*
 * Collects nullable image URLs and lets PlaybackEndImageEmitter show or hide the poster for each
 * value.
 */
package ru.vellanix.playersdk.ui

import kotlinx.coroutines.flow.Flow

internal class PlaybackEndImageCollector(
    private val source: Flow<String?>,
    private val fragment: PlayerFragment,
) {

    suspend fun start() = source.collect(PlaybackEndImageEmitter(fragment))
}
