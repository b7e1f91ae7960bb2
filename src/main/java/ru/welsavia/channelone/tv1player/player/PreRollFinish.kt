/*
 * Ends the pre-roll phase by delegating to the player's slot finisher.
 */
package ru.welsavia.channelone.tv1player.player

internal suspend fun ModernValvoroTVPlayer.finishPreRoll() {
    finishPreRollSlot()
}
