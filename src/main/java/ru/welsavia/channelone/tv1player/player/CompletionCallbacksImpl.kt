/*
 * Bridges player callbacks to the owning ValvoroTVPlayerFragment. Tracking and state callbacks
 * write fragment flags directly on the calling thread, while anything that reaches the
 * ValvoroTVPlayerListener or shows a dialog is posted to the main thread through the fragment's
 * handler. A main video error restarts the player while the live-stream resolver still has URLs
 * queued. Once the queue is empty, it tracks the error, notifies the listener and tears the player
 * down with a shared error code. Blackout and stream-player callbacks only toggle fragment views.
 */
package ru.welsavia.channelone.tv1player.player

import android.view.View
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.util.IdHelper
import ru.welsavia.channelone.tv1player.util.StringUtils

class CompletionCallbacksImpl(private val fragment: ValvoroTVPlayerFragment) : CompletionCallbacks {

    internal var playerListener: ValvoroTVPlayerListener

    init {
        // Captured once at construction, so a later change to the fragment's field is not seen
        // unless this property is reassigned.
        playerListener = fragment.mValvoroTVPlayerListener
    }

    private fun runInMainThread(payload: () -> Unit) {
        fragment.runInMainThread(payload)
    }

    override fun onFirstPlayOrAdTracked() {
        fragment.firstStart = false
    }

    override fun onFirstPlayTracked() {
        fragment.firstStartMainContent = false
    }

    override fun onTryToShowPreRoll() {
        fragment.needToShowPreRoll = false
    }

    override fun onAdStarted() {
        runInMainThread {
            playerListener.onAdvertValvoroTVPlayer(true)
        }
    }

    override fun onAdPaused() {
        runInMainThread {
            playerListener.onPausedAdvertValvoroTVPlayer()
        }
    }

    override fun onAdCompleted() {
        runInMainThread {
            playerListener.onAdvertValvoroTVPlayer(false)
        }
    }

    override fun onAdError(adType: AdType) {
        // Exhaustive over AdType. Each ad kind gets its own message, but all of them share the
        // ADVERT error code.
        val errorMessage = when (adType) {
            AdType.PREROLL -> "PreRollError"
            AdType.MIDROLL -> "MidRollError"
            AdType.PAUSEROLL -> "PauseRollError"
        }

        runInMainThread {
            playerListener.onErrorValvoroTVPlayer(errorMessage, VideoPlayer.ErrorCode.ADVERT)
        }
    }

    override fun onStartMainVideo() {
        fragment.mainVideoWasStarted = true
    }

    override fun onMainVideoPlaybackCompleted() {
        fragment.mainVideoPlaybackCompleted = true
    }

    override fun onMainVideoPlaybackError() {
        // False when the resolver is null, so a missing resolver always leads to restartPlayer
        // rather than the error path.
        val isLastLsFail = fragment.liveStreamInfoResolver?.isUrlsQueueEmpty() == true
        if (isLastLsFail) {
            // The same code goes to the tracker and to removePlayerAndShowError, tying the tracked
            // error to what the fragment shows.
            val errorCode = IdHelper.generateErrorCode()
            val player = fragment.valvoroTVPlayer
            if (player != null) {
                player.trackMainContentError(
                    StringUtils.createErrorTitle(ErrorId.LS),
                    errorCode,
                    ErrorId.LS
                )
                runInMainThread {
                    playerListener.onErrorValvoroTVPlayer(
                        "Main Video Playback ErrorType",
                        VideoPlayer.ErrorCode.MAIN_VIDEO
                    )
                }
            }
            // Runs even when valvoroTVPlayer is null, in which case the error is neither tracked
            // nor reported to the listener.
            fragment.removePlayerAndShowError(errorCode)
        } else {
            // URLs remain in the queue, restart the player
            fragment.restartPlayer()
        }
    }

    override fun showQualityControl() {
        runInMainThread {
            fragment.showQualitySelectDialog()
        }
    }

    override fun onTimeLineChanged(timestamp: Long, timeZoneCorrection: Long) {
        runInMainThread {
            playerListener.onTimelineChanged(timestamp)
        }
    }

    override fun onMute(mute: Boolean) {
        runInMainThread {
            playerListener.onMute(mute)
        }
    }

    override fun onPlayClick() {
        runInMainThread {
            playerListener.onPlayClick()
        }
    }

    override fun onPauseClick() {
        runInMainThread {
            playerListener.onPauseClick()
        }
    }

    override fun onStopClick() {
        runInMainThread {
            playerListener.onStopClick()
        }
    }

    override fun onQualityClick() {
        runInMainThread {
            playerListener.onQualityClick()
        }
    }

    override fun onSubtitlesClick() {
        runInMainThread {
            playerListener.onSubtitlesButtonClick()
        }
    }

    override fun onBlackoutStart(isNeedDefaultBlackoutMessage: Boolean) {
        if (isNeedDefaultBlackoutMessage) {
            fragment.hideWelcomeProgressBar()
            fragment.hideValvoroWelcomeMessage()
            fragment.showDefaultBlackoutMessage()
        }
    }

    override fun onBlackoutFinish(isNeedHideBlackoutMessage: Boolean) {
        if (isNeedHideBlackoutMessage) {
            fragment.hideDefaultBlackoutMessage()
        }
    }

    /**
     * Only shows the large bar, and only when asked. onStreamPlayerEnabled hides both this bar and
     * the logo bar unconditionally.
     */
    override fun onStreamPlayerDisabled(showProgressBar: Boolean) {
        if (showProgressBar) {
            fragment.largeProgressBar.visibility = View.VISIBLE
        }
    }

    override fun onStreamPlayerEnabled() {
        fragment.logoProgressBar.visibility = View.GONE
        fragment.largeProgressBar.visibility = View.GONE
    }
}
