/*
 * Connects a video control panel to a video player. It passes panel button presses to the player
 * and to an outside Callbacks listener, and turns player events into panel states. The init block
 * registers the inner VideoPanelActionsListener with the panel and the private VideoPlayerListener
 * with the player, so events flow as soon as the presenter exists. start() stores the listener,
 * the resume position and the autoplay flag that onPrepared later reads. One coroutine Job on the
 * main dispatcher hides the panel after a delay, and only while playback is STARTED; the seek flag
 * and the player state decide which panel state is shown.
 */
package ru.welsavia.channelone.tv1player.player

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.util.DefaultValues
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PlaybackPosition

class VideoPanelPresenter(
        val mVideoPanel: VideoPanel,
        val mVideoPlayer: VideoPlayer
) : CoroutineScope {
    companion object {
        private val TAG = VideoPanelPresenter::class.java.simpleName
        /**
         * Shorter hide delay, in milliseconds, used when a click ends an interaction that began
         * with the panel already visible.
         */
        private const val DELAY_TO_HIDE_VIDEO_PANEL = 1000L
    }

    /**
     * Parent of the hide-timer coroutines; being a SupervisorJob, a failing child does not cancel
     * the scope or later timers.
     */
    private val job: CompletableJob = SupervisorJob()

    /**
     * Coroutines launched from this scope run on the main dispatcher, so the timer touches panel
     * views on the UI thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job


    interface Callbacks {
        fun onPlayClick()
        fun onPauseClick()
        fun onStopClick()
        fun onQualityClick()
        fun onSubtitlesClick()
        fun onStart()
        fun onStop()
        fun onError(ex: Exception)
        fun onPauseAfterStart()
        fun updateTime(currentMillis: Int, fullTime: Int)
        fun updateSkipTime(currentMillis: Int, fullTime: Int)
        fun onTimeLineChanged(timestamp: Long)
        fun updateBufferingInfo(percent: Int)
        fun onMute(mute: Boolean)
        fun showQualityControl()

        fun onInitBufferingStart()
        fun onInitBufferingEnd()
        fun updateMuteState(mute: Boolean)
    }

    /**
     * Stays null until start() runs; every call site uses ?., so listener events that arrive
     * earlier are dropped.
     */
    private var mCallbacks: Callbacks? = null
    /**
     * Position to seek to once the player reports prepared; the empty value means playback begins
     * wherever the player starts.
     */
    private var mPlaybackPosition = PlaybackPosition.emptyPlaybackPosition
    /**
     * Read in onPrepared to choose STARTED or PAUSED for content that is not an advert.
     */
    private var mAutoPlayback: Boolean = true

    private var mHidePanelTimer: Job? = null
    /**
     * True from onStartSeek until onSeekComplete; while set, panel interactions keep the seek
     * state instead of play or pause states.
     */
    private var mSeekInProgress = false

    init {
        mVideoPanel.onActionsListenerChanged(VideoPanelActionsListener())
        mVideoPlayer.setCallbacksListener(VideoPlayerListener(this))
    }

    /**
     * Must run before the player prepares so that onPrepared sees this position and flag; a null
     * listener becomes the no-op listener.
     */
    fun start(playbackPosition: PlaybackPosition, autoPlayback: Boolean, listener: Callbacks?) {
        mPlaybackPosition = playbackPosition
        mAutoPlayback = autoPlayback
        setCallbacks(listener)

        mVideoPanel.show()
        mVideoPanel.showEmptyState()
    }

    /**
     * Detaches player callbacks first, so player events after this point no longer reach the
     * presenter; also called from the player's onStop and onError.
     */
    fun stop() {
        mVideoPlayer.setCallbacksListener(null)
        mVideoPlayer.setState(VideoPlayer.State.STOPPED, mVideoPlayer.getContentType())
        mVideoPanel.release()
        stopPanelTimer()
    }

    /**
     * Cancels the hide timer so the panel stays on screen while paused.
     */
    fun pause() {
        mVideoPlayer.setState(VideoPlayer.State.PAUSED, mVideoPlayer.getContentType())
        stopPanelTimer()
    }

    fun hide() {
        mVideoPanel.gone()
        mVideoPanel.disable()
        // Paired with restoreVolume in show(): a hidden panel leaves the player muted until shown
        // again.
        mVideoPlayer.muteVolume()
    }

    fun show() {
        mVideoPanel.enable()
        mVideoPanel.show()

        // Buffering overrides play and pause with the loading view; a STOPPED player shows the
        // stop state even while buffering.
        val currentState = mVideoPlayer.getCurrentState()
        if (currentState == VideoPlayer.State.STARTED) {
            if (mVideoPlayer.isBufferingActive()) {
                mVideoPanel.showLoading()
            } else {
                mVideoPanel.showPlayState()
            }

        } else if (currentState == VideoPlayer.State.PAUSED) {
            if (mVideoPlayer.isBufferingActive()) {
                mVideoPanel.showLoading()
            } else {
                mVideoPanel.showPauseState()
            }

        } else if (currentState == VideoPlayer.State.STOPPED) {
            mVideoPanel.showStopState()
        }

        // Started in every state, but the timer hides the panel only if the player is STARTED when
        // it fires.
        startPanelTimer(DefaultValues.HIDE_PANEL_TIME_IN_MILLIS)
        mVideoPlayer.restoreVolume()
    }

    //Empty listener to avoid calling null events
    private val emptyCallbacksListener: Callbacks = object : Callbacks {
        override fun onPlayClick() {}
        override fun onPauseClick() {}
        override fun onStopClick() {}
        override fun onQualityClick() {}
        override fun onSubtitlesClick() {}
        override fun onStart() {}
        override fun onStop() {}
        override fun onError(ex: Exception) {}
        override fun onPauseAfterStart() {}
        override fun updateTime(currentMillis: Int, fullTime: Int) {}
        override fun updateSkipTime(currentMillis: Int, fullTime: Int) {}
        override fun onTimeLineChanged(timestamp: Long) {}
        override fun updateBufferingInfo(percent: Int) {}
        override fun onMute(mute: Boolean) {}
        override fun onInitBufferingStart() {}
        override fun onInitBufferingEnd() {}
        override fun updateMuteState(mute: Boolean) {}
        override fun showQualityControl() {}
    }

    private fun setCallbacks(callbacks: Callbacks?) {
        // Falls back to the no-op listener, so after start() the callbacks field is never null.
        mCallbacks = if (callbacks != null) callbacks else emptyCallbacksListener
    }

    private fun startPanelTimer(delayTime: Long) {
        // Cancelling the previous job keeps a single pending hide: two calls 2 s apart with a 3 s
        // delay hide the panel 3 s after the second call.
        mHidePanelTimer?.cancel()

        mHidePanelTimer = launch(Dispatchers.Main) {
            delay(delayTime)
            // State is checked when the delay ends, so a player paused in the meantime keeps its
            // panel visible.
            if (mVideoPlayer.getCurrentState() == VideoPlayer.State.STARTED) {
                mVideoPanel.hide()
            }
        }
    }

    private fun stopPanelTimer() {
        mHidePanelTimer?.cancel()
    }

    inner class VideoPanelActionsListener : VideoPanel.Actions {
        /**
         * Remembers whether the panel was already shown when the touch began; read when the
         * interaction ends.
         */
        private var startInteractionWithVisiblePanel = false

        override fun onPlayClick() {
            mCallbacks?.onPlayClick()
        }

        override fun onPauseClick() {
            mCallbacks?.onPauseClick()
            // The listener is notified before the player changes state; the panel itself changes
            // only when the player calls back onPause.
            mVideoPlayer.setState(VideoPlayer.State.PAUSED, mVideoPlayer.getContentType())
        }

        override fun onStopClick() {
            mCallbacks?.onStopClick()
            mVideoPlayer.setState(VideoPlayer.State.STOPPED, mVideoPlayer.getContentType())
        }

        override fun onQualityClick() {
            mCallbacks?.onQualityClick()
            mCallbacks?.showQualityControl()
        }

        override fun onSubtitlesClick() {
            mCallbacks?.onSubtitlesClick()
            mVideoPlayer.selectNextSubtitle()
        }

        override fun onStartInteractionWithPanel() {
            // Read before any show call below, so it records visibility from before this touch.
            startInteractionWithVisiblePanel = mVideoPanel.isVisible()
            // Stops a pending hide so the panel cannot vanish during the interaction.
            stopPanelTimer()

            if (mSeekInProgress) {
                mVideoPanel.showSeekState()
            } else {
                val currentState = mVideoPlayer.getCurrentState()
                if (currentState == VideoPlayer.State.STARTED) {
                    // While buffering the current panel view, such as loading, is left as it is.
                    if (!mVideoPlayer.isBufferingActive())
                        mVideoPanel.showPlayState()

                } else if (currentState == VideoPlayer.State.PAUSED) {
                    if (!mVideoPlayer.isBufferingActive())
                        mVideoPanel.showPauseState()

                } else if (currentState == VideoPlayer.State.STOPPED) {
                    mVideoPanel.showStopState()
                }
            }
        }

        override fun onStopInteractionWithPanel(click: Boolean) {
            if (mSeekInProgress) {
                mVideoPanel.showSeekState()
            } else if (mVideoPlayer.getCurrentState() == VideoPlayer.State.STARTED && !mVideoPlayer.isBufferingActive()) {

                // Example: panel visible and a click gives a hide after 1000 ms; panel hidden, or
                // no click, gives the play state and the default delay. In other states no timer
                // starts, so the panel stays.
                if (startInteractionWithVisiblePanel && click) {
                    startPanelTimer(DELAY_TO_HIDE_VIDEO_PANEL)
                } else {
                    mVideoPanel.showPlayState()
                    startPanelTimer(DefaultValues.HIDE_PANEL_TIME_IN_MILLIS)
                }
            }
        }

        override fun onContinueInteractionWithPanel() {
            // Only pushes back the hide while the panel is on screen; a hidden panel is not
            // brought back here.
            if (mVideoPanel.isVisible()) {
                startPanelTimer(DefaultValues.HIDE_PANEL_TIME_IN_MILLIS)
            }
        }
    }

    /**
     * Nested rather than inner, so it reaches the presenter's private members through the explicit
     * reference.
     */
    private class VideoPlayerListener(
            val videoPanelPresenter: VideoPanelPresenter
    ) : PlayerCallbacks {

        override fun onPreparing() {
            Loggi.d(TAG, "onPreparing()")
            videoPanelPresenter.mVideoPanel.showLoading()
            videoPanelPresenter.mCallbacks?.onInitBufferingStart()
        }

        override fun onPrepared() {
            Loggi.d(TAG, "onPrepared()")

            videoPanelPresenter.mVideoPanel.hideLoading()
            videoPanelPresenter.mCallbacks?.onInitBufferingEnd()

            // Seeks before choosing the play state, so playback resumes from the stored position.
            if (!videoPanelPresenter.mPlaybackPosition.isEmpty) {
                videoPanelPresenter.mVideoPlayer.seekTo(videoPanelPresenter.mPlaybackPosition)
            }

            // Adverts return before any state change, so the autoplay flag does not apply to them.
            if (videoPanelPresenter.mVideoPlayer.getContentType() == VideoPlayer.ContentType.ADVERT) {
                return
            } else {
                if (videoPanelPresenter.mAutoPlayback) {
                    videoPanelPresenter.mVideoPlayer.setState(VideoPlayer.State.STARTED, videoPanelPresenter.mVideoPlayer.getContentType())
                } else {
                    // Cancels the timer so the panel stays visible while held paused after
                    // preparing.
                    videoPanelPresenter.stopPanelTimer()
                    videoPanelPresenter.mVideoPlayer.setState(VideoPlayer.State.PAUSED, videoPanelPresenter.mVideoPlayer.getContentType())

                    videoPanelPresenter.mCallbacks?.onPauseAfterStart()
                }
            }
        }

        override fun onStarted() {
            Loggi.d(TAG, "onStarted()")
            videoPanelPresenter.mVideoPanel.showPlayState()
            // Each start or resume restarts the timer that later hides the panel.
            videoPanelPresenter.startPanelTimer(DefaultValues.HIDE_PANEL_TIME_IN_MILLIS)
            videoPanelPresenter.mCallbacks?.onStart()
        }

        override fun onResume() {
            Loggi.d(TAG, "play")
            videoPanelPresenter.mVideoPanel.showPlayState()
            videoPanelPresenter.startPanelTimer(DefaultValues.HIDE_PANEL_TIME_IN_MILLIS)
        }

        override fun onPause() {
            Loggi.d(TAG, "pause")
            videoPanelPresenter.mVideoPanel.showPauseState()
            videoPanelPresenter.stopPanelTimer()
        }

        override fun onStartSeek() {
            Loggi.d(TAG, "start seek")
            // Set before the panel update so that interactions during the seek keep the seek view.
            videoPanelPresenter.mSeekInProgress = true
            videoPanelPresenter.mVideoPanel.showSeekState()
        }

        override fun onSeekComplete() {
            Loggi.d(TAG, "seek complete")
            videoPanelPresenter.mSeekInProgress = false
            // Only a STARTED player restarts the hide timer; after a seek while paused the panel
            // stays up.
            if (videoPanelPresenter.mVideoPlayer.getCurrentState() == VideoPlayer.State.STARTED) {
                videoPanelPresenter.mVideoPanel.showPlayState()
                videoPanelPresenter.startPanelTimer(DefaultValues.HIDE_PANEL_TIME_IN_MILLIS)

            } else if (videoPanelPresenter.mVideoPlayer.getCurrentState() == VideoPlayer.State.PAUSED) {
                videoPanelPresenter.mVideoPanel.showPauseState()
            }
        }

        override fun onTimeLineChanged(timestamp: Long) {
            videoPanelPresenter.mCallbacks?.onTimeLineChanged(timestamp)
        }

        override fun onStop() {
            Loggi.d(TAG, "playback stoped")
            // stop() detaches this listener, sets STOPPED and releases the panel before the
            // outside listener hears onStop.
            videoPanelPresenter.stop()
            videoPanelPresenter.mCallbacks?.onStop()
        }

        override fun onError(ex: Exception) {
            Loggi.d(TAG, "video player error")
            // Same teardown as onStop, then the exception is passed to the outside listener.
            videoPanelPresenter.stop()
            videoPanelPresenter.mCallbacks?.onError(ex)
        }

        override fun updateTimeInfo(duration: Int, currentPosition: Int) {
            // Logs whole seconds by integer division, e.g. 90500 ms prints 90.
            Loggi.d(TAG, "updateTimeInfo() time info: ${currentPosition / 1000} / ${duration / 1000}")
            // Argument order flips here: the player passes duration first, while updateTime takes
            // the current position first.
            videoPanelPresenter.mCallbacks?.updateTime(currentPosition, duration)
        }

        override fun updateBufferingInfo(percent: Int) {
            Loggi.d(TAG, "updateBufferingInfo() buffer = $percent")
            videoPanelPresenter.mCallbacks?.updateBufferingInfo(percent)
            // The outside listener is notified before the panel's buffer indicator is set.
            videoPanelPresenter.mVideoPanel.setBufferInfo(percent)
        }

        override fun onMute(mute: Boolean) {
            Loggi.d(TAG, "onMute() mute = $mute")
            videoPanelPresenter.mVideoPanel.showMuteState(mute)
            videoPanelPresenter.mCallbacks?.onMute(mute)
        }

        override fun onSubtitlesReceived(isReceived: Boolean) {
            Loggi.d(TAG, "onSubtitlesReceived()")
            // Tells the panel whether subtitles exist; selection goes through selectNextSubtitle
            // and the change arrives in onSubtitlesChanged.
            videoPanelPresenter.mVideoPanel.hasSubtitles(isReceived)
        }

        override fun onSubtitlesChanged(subtitles: Subtitle) {
            Loggi.d(TAG, "onSubtitlesChanged() to subtitles$subtitles")
            videoPanelPresenter.mVideoPanel.setSubtitle(subtitles)
        }
    }
}
