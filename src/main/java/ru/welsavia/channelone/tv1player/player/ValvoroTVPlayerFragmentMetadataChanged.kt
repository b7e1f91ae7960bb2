/*
 * Holds a timestamp; invoking it forwards that value to the listener's timeline-changed callback.
 */
package ru.welsavia.channelone.tv1player.player

internal class ValvoroTVPlayerFragmentMetadataChanged(
    private val fragment: ValvoroTVPlayerFragment,
    private val timestamp: Long
) : () -> Unit {
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onTimelineChanged(timestamp)
    }
}
