/*
 * Bundles the player state with the cast and picture-in-picture flags into one CombinedPlayerState
 * through the fragment's factory.
 */
package ru.vellanix.playersdk.ui

import nskobfuscated.playersdk.PlayerState

internal object CombinedStateSource {

    suspend fun combine(
        playerState: PlayerState,
        isConnectedToChromecast: Boolean,
        isInPipMode: Boolean,
    ): PlayerFragment.CombinedPlayerState = PlayerFragment.createCombinedState(
        playerState,
        isConnectedToChromecast,
        isInPipMode,
    )
}
