/*
 * Adds up playing time across pauses. Each pause in setPlaying adds the span since the last start,
 * and elapsedMs also counts the span still running. For example, playing at 1000 ms and pausing at
 * 4000 ms gives 3000.
 */
package nskobfuscated.matchtv

import android.os.SystemClock

/**
 * Counts the time the content plays (by SystemClock.elapsedRealtime) since the last reset.
 */
class PlaybackTimer {
    private var playing = false
    private var startMs = 0L
    private var elapsedMs = 0L

    fun setPlaying(playing: Boolean) {
        if (this.playing == playing) return
        if (playing) startMs = SystemClock.elapsedRealtime() else elapsedMs += SystemClock.elapsedRealtime() - startMs
        this.playing = playing
    }

    fun elapsedMs(): Long = elapsedMs + if (playing) SystemClock.elapsedRealtime() - startMs else 0L

    fun reset() {
        elapsedMs = 0L
        startMs = SystemClock.elapsedRealtime()
    }
}
