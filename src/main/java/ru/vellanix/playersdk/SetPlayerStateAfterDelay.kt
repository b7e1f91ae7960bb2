/*
 * Sleeps until a scheduled state's elapsed-realtime deadline, then calls trySkipNext.
 */
package ru.vellanix.playersdk

import android.os.SystemClock
import kotlinx.coroutines.delay
import nskobfuscated.model.PlayerState
import nskobfuscated.model.ScheduledState

/**
 * Ждёт до момента [ScheduledState.deadline] и вызывает [Player.trySkipNext]
 */
internal suspend fun setPlayerStateAfterDelay(state: PlayerState, player: Player) {
    val elapsedMillis = (state as ScheduledState).deadline() - SystemClock.elapsedRealtime()
    // A past deadline gives a non-positive delay, which returns at once.
    delay(elapsedMillis)
    player.trySkipNext()
}
