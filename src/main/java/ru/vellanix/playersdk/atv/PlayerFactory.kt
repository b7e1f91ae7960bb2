/*
 * Creates players and tracks the live ones so they can be found again by id. Each new player gets
 * a shared release listener that removes it from the list. Creation, lookup and removal all lock
 * on that same list.
 */
package ru.vellanix.playersdk.atv

import android.content.Context
import android.media.AudioManager
import android.os.SystemClock

public object PlayerFactory {

    /**
     * Holds players that were created and not yet released, guarded by its own monitor.
     */
    private val instances = ArrayList<Player>()
    private val onPlayerReleaseListener = object : OnPlayerReleaseListener {
        override fun onPlayerReleased(player: Player) {
            synchronized(instances) {
                instances.remove(player)
            }
        }
    }

    public fun instantiatePlayer(
        context: Context,
        timeProvider: () -> Long = CurrentTimeMillisProvider
    ): Player {
        synchronized(instances) {
            // The id is the nanosecond count since boot, written as decimal text.
            val id = SystemClock.elapsedRealtimeNanos().toString()
            val audioFocusManager = AudioFocusManager(context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
            val player = Player(context.applicationContext, id, timeProvider, audioFocusManager)
            player.addOnReleaseListener(onPlayerReleaseListener)
            instances.add(player)
            return player
        }
    }

    public fun playerWithId(playerId: String): Player? {
        synchronized(instances) {
            // Returns null for unknown ids and for players already released.
            return instances.firstOrNull { it.id == playerId }
        }
    }
}
