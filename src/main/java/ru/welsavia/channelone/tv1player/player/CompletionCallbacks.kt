/*
 * Callbacks through which the player reports first-play tracking, the ad lifecycle and ad errors,
 * main video state, control clicks, blackout changes and stream-player enable changes.
 * CompletionCallbacksImpl maps each one onto ValvoroTVPlayerFragment state or onto its
 * ValvoroTVPlayerListener.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.player.model.AdType

interface CompletionCallbacks {
    fun onFirstPlayOrAdTracked()

    fun onFirstPlayTracked()

    fun onTryToShowPreRoll()

    fun onAdStarted()

    fun onAdPaused()

    fun onAdCompleted()

    fun onAdError(adType: AdType)

    fun onStartMainVideo()

    fun onMainVideoPlaybackCompleted()

    fun onMainVideoPlaybackError()

    fun showQualityControl()

    fun onTimeLineChanged(timestamp: Long, timeZoneCorrection: Long)

    fun onMute(mute: Boolean)

    fun onPlayClick()

    fun onPauseClick()

    fun onStopClick()

    fun onQualityClick()

    fun onSubtitlesClick()

    fun onBlackoutStart(isNeedDefaultBlackoutMessage: Boolean)

    fun onBlackoutFinish(isNeedHideBlackoutMessage: Boolean)

    fun onStreamPlayerDisabled(showProgressBar: Boolean)

    fun onStreamPlayerEnabled()
}
