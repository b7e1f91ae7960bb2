/*
 * Signals the end of playback by sending Unit into the player's playbackEndedFlow.
 */
package ru.vellanix.playersdk.atv

private suspend fun Player.emitPlaybackEnded() {
    playbackEndedFlow.emit(Unit)
}
