/*
 * Signals a change by emitting Unit into the player's seekEvents flow.
 */
package ru.vellanix.playersdk

internal class PlaybackStateEmitter(
    private val player: Player
) {
    @Suppress("RedundantSuspendModifier")
    suspend fun emitChange() {
        player.seekEvents.emit(Unit)
    }
}
