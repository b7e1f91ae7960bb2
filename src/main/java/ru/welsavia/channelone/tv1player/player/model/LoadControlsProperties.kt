package ru.welsavia.channelone.tv1player.player.model

import kotlin.jvm.JvmStatic

/**
 * When all values are -1 then it no properties load control
 * In other way must be specified all params.
 */
data class LoadControlsProperties(
    val minBufferMs: Int,
    val maxBufferMs: Int,
    val bufferForPlaybackMs: Int,
    val bufferForPlaybackAfterRebufferMs: Int
) {

    /**
     * True only when all four are -1; a partial mix of -1 and real values is neither "no
     * properties" nor valid.
     */
    fun hasNoProperties() = minBufferMs == -1 && maxBufferMs == -1 && bufferForPlaybackMs == -1 &&
            bufferForPlaybackAfterRebufferMs == -1

    fun isValid(): Boolean {

        // Each value must be set and meet a floor, in milliseconds: 4000 min, 5000 max, 1500 to
        // start, 3000 after rebuffer. Max must also not be below min, so 4000/3500/1500/3000
        // fails, and min not below either playback value, as the load control requires.
        return minBufferMs != -1 && minBufferMs >= 4000 &&
                maxBufferMs != -1 && maxBufferMs >= 5000 &&
                bufferForPlaybackMs != -1 && bufferForPlaybackMs >= 1500 && //time to launch player
                bufferForPlaybackAfterRebufferMs != -1 && bufferForPlaybackAfterRebufferMs >= 3000 && //time to launch player
                maxBufferMs >= minBufferMs &&
                minBufferMs >= bufferForPlaybackMs && minBufferMs >= bufferForPlaybackAfterRebufferMs
    }

    companion object {

        @JvmStatic
        fun createNoPropertiesLoadControl(): LoadControlsProperties {
            // All four -1 is the sentinel that hasNoProperties recognises.
            return LoadControlsProperties(-1, -1, -1, -1)
        }
    }
}
