/*
 * Collects play and pause states into a PlayingStateCollector for the fragment until the flow
 * ends.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow

internal suspend fun Flow<Boolean>.collectPlayingState(fragment: PlayerFragment) =
    collect(PlayingStateCollector(fragment))
