/*
 * Callbacks through which VideoPlayer reports preparation, playback state, seeking, timeline,
 * progress, buffering, mute and subtitle events to its owner.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.entities.Subtitle

/** What VideoPlayer reports about playback. */
interface PlayerCallbacks {
    fun onPreparing()
    fun onPrepared()
    fun onStarted()
    fun onResume()
    fun onPause()
    fun onStartSeek()
    fun onSeekComplete()
    fun onTimeLineChanged(timestamp: Long)
    fun onStop()
    fun onError(ex: Exception)
    fun updateTimeInfo(duration: Int, currentPosition: Int)
    fun updateBufferingInfo(percent: Int)
    fun onMute(mute: Boolean)
    fun onSubtitlesReceived(isReceived: Boolean)
    fun onSubtitlesChanged(subtitles: Subtitle)
}
