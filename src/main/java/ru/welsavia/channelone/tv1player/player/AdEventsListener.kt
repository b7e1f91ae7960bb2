/*
 * Receives ad heartbeat, key press and buffering events. Empty is a stateless no-op implementation
 * for callers that have no listener to pass.
 */
package ru.welsavia.channelone.tv1player.player

import android.view.KeyEvent

interface AdEventsListener {

    fun heartbeat(durationSec: Int)

    fun onKeyPressed(keyCode: Int, event: KeyEvent?)

    fun onBuffering(isBuffering: Boolean)

    object Empty : AdEventsListener {
        override fun heartbeat(durationSec: Int) {
        }

        override fun onKeyPressed(keyCode: Int, event: KeyEvent?) {
        }

        override fun onBuffering(isBuffering: Boolean) {
        }
    }
}
