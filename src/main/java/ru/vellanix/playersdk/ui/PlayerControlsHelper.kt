/*
 * Keeps a PlayerControls view's visibility in step with playback. While playing, a tap or an
 * interaction shows the controls and a 5-second timer hides them. Each time they hide, an
 * age-restriction badge may appear and dismiss itself after 8 seconds. Both timers are messages on
 * one main-looper Handler, so each show or hide path first removes the pending message it
 * replaces. The visibility mode, the two enabled flags and the touch state decide which changes
 * may happen. The view must not be touched after release(), because every access goes through
 * controls!!.
 */
package ru.vellanix.playersdk.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.google.android.exoplayer2.Format
import nskobfuscated.player.MediaInfo
import nskobfuscated.tracks.ExoTrack
import nskobfuscated.tracks.Track
import ru.vellanix.playersdk.policies.Availability
import ru.vellanix.playersdk.widget.playercontrols.PlayerControls

/**
 * At construction it becomes the view's tap listener and update listener. release() must detach
 * both.
 */
internal class PlayerControlsHelper(controls: PlayerControls) {

    /**
     * Only AUTO and ALWAYS_SHOW let the controls show. ALWAYS_SHOW also stops hide timers and
     * hide().
     */
    enum class VisibilityMode {
        ALWAYS_HIDE,
        ALWAYS_SHOW,
        AUTO
    }

    /**
     * Nullable only so release() can drop the view. All other uses assert it is non-null.
     */
    private var controls: PlayerControls? = controls

    /**
     * Both timers run on this Handler, whose callback calls handleMessage on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg -> handleMessage(msg) }

    // Cleared when the age restriction timeout fires
    private var shouldShowAgeRestriction = true

    /**
     * Only while this is true does scheduleHide post a hide timer.
     */
    private var isPlaying = false
    /**
     * True between onUpdateStart and onUpdateEnd, so the controls cannot auto-hide
     * mid-interaction.
     */
    private var touching = false

    // Whether the controls are currently visible
    private var controlsShown = false

    private var visibilityMode: VisibilityMode = VisibilityMode.AUTO

    // The controls show only while playback and the controls are enabled
    private var playbackEnabled = true
    private var controlsEnabled = true

    /**
     * Any interaction cancels the pending hide. Ending it restarts the full timeout.
     */
    private val controlsListener = object : PlayerControls.UpdateListener {

        override fun onUpdateStart(view: PlayerControls) {
            handler.removeMessages(MSG_HIDE_CONTROLS)
            touching = true
        }

        override fun onUpdateEnd(view: PlayerControls) {
            touching = false
            scheduleHide()
        }
    }

    init {
        getControls().also {
            it.tapListener = ::toggleControls
            it.addUpdateListener(controlsListener)
        }
    }

    /**
     * Listeners are detached and timers cleared before the reference is nulled, so no later
     * callback or message reaches a null view.
     */
    fun release() {
        getControls().also {
            it.tapListener = null
            it.removeUpdateListener(controlsListener)
        }

        handler.removeMessages(MSG_HIDE_CONTROLS)
        handler.removeMessages(MSG_HIDE_AGE_RESTRICTION)

        controls = null
    }

    fun hide() {
        if (visibilityMode != VisibilityMode.ALWAYS_SHOW) {
            hideControls()
        }
    }

    /**
     * Acts only after the badge was dismissed. While the controls are up, nothing shows now; the
     * next hideControls shows the badge.
     */
    fun enableAgeRestriction() {
        if (!shouldShowAgeRestriction) {
            shouldShowAgeRestriction = true

            if (!controlsShown) {
                showAgeRestriction()
            }
        }
    }

    /**
     * Missing keys read as false. Only the flags change; the view is not updated here.
     */
    fun restoreState(state: Bundle) {
        shouldShowAgeRestriction = state.getBoolean(STATE_SHOULD_SHOW_AGE_RESTRICTION, false)
        isPlaying = state.getBoolean(STATE_IS_PLAYING, false)
    }

    fun saveState(outState: Bundle) {
        outState.putBoolean(STATE_SHOULD_SHOW_AGE_RESTRICTION, shouldShowAgeRestriction)
        outState.putBoolean(STATE_IS_PLAYING, isPlaying)
    }

    fun showControlsIfAllowed() {
        if (visibilityMode == VisibilityMode.AUTO || visibilityMode == VisibilityMode.ALWAYS_SHOW) {
            showControls()
        }
    }

    fun cancelTimers() {
        handler.removeMessages(MSG_HIDE_CONTROLS)
        handler.removeMessages(MSG_HIDE_AGE_RESTRICTION)
    }

    /**
     * Starting playback re-arms the badge and the hide timer. On pause, isPlaying is false, so the
     * shown controls get no hide timer and stay visible.
     */
    fun setPlaying(isPlaying: Boolean) {
        if (this.isPlaying != isPlaying) {
            this.isPlaying = isPlaying

            if (isPlaying) {
                shouldShowAgeRestriction = true

                scheduleHide()
            } else {
                if (visibilityMode == VisibilityMode.AUTO || visibilityMode == VisibilityMode.ALWAYS_SHOW) {
                    showControls()
                }
            }
        }
    }

    /**
     * Switching to AUTO leaves the current visibility untouched.
     */
    fun setVisibilityMode(visibilityMode: VisibilityMode) {
        if (this.visibilityMode != visibilityMode) {
            this.visibilityMode = visibilityMode

            when (visibilityMode) {
                VisibilityMode.ALWAYS_SHOW -> showControls()
                VisibilityMode.ALWAYS_HIDE -> hideControls()
                else -> { /* Do nothing */
                }
            }
        }
    }

    /**
     * Returning false for other codes leaves them unhandled.
     */
    private fun handleMessage(msg: Message): Boolean {
        return when (msg.what) {
            MSG_HIDE_CONTROLS -> {
                hideControls()
                true
            }

            MSG_HIDE_AGE_RESTRICTION -> {
                dismissAgeRestriction()
                true
            }

            else -> false
        }
    }

    private fun dismissAgeRestriction() {
        shouldShowAgeRestriction = false
        hideAgeRestriction()
    }

    private fun toggleControls() {
        if (!controlsShown) {
            if (visibilityMode == VisibilityMode.AUTO || visibilityMode == VisibilityMode.ALWAYS_SHOW) {
                showControls()
            }
        } else {
            hide()
        }
    }

    /**
     * After 8000 ms the badge is dismissed and the flag is cleared, so later hides skip the badge
     * until it is re-enabled.
     */
    private fun showAgeRestriction() {
        handler.removeMessages(MSG_HIDE_AGE_RESTRICTION)
        this.controls!!.isAgeRestrictionVisible = true

        handler.removeMessages(MSG_HIDE_AGE_RESTRICTION)
        handler.sendEmptyMessageDelayed(
            MSG_HIDE_AGE_RESTRICTION,
            AGE_RESTRICTION_TIMEOUT
        )
    }

    /**
     * Cancelling the badge dismissal keeps shouldShowAgeRestriction true, so the badge returns on
     * the next hide.
     */
    private fun showControls() {
        if (!playbackEnabled || !controlsEnabled) return
        handler.removeMessages(MSG_HIDE_CONTROLS)
        handler.removeMessages(MSG_HIDE_AGE_RESTRICTION)

        controlsShown = true

        controls!!.isControlsVisible = true

        scheduleHide()
    }

    private fun hideAgeRestriction() {
        handler.removeMessages(MSG_HIDE_AGE_RESTRICTION)
        controls!!.isAgeRestrictionVisible = false
    }

    /**
     * Public, and it ignores visibilityMode, so callers such as setPlaybackEnabled(false) hide the
     * controls even under ALWAYS_SHOW.
     */
    fun hideControls() {
        handler.removeMessages(MSG_HIDE_CONTROLS)

        controlsShown = false

        controls!!.isControlsVisible = false

        if (shouldShowAgeRestriction) {
            showAgeRestriction()
        } else {
            hideAgeRestriction()
        }
    }

    /**
     * For example, a tap while playing in AUTO hides the controls 5000 ms later. A tap while
     * paused, touching, or in ALWAYS_SHOW posts nothing.
     */
    private fun scheduleHide() {
        if (isPlaying && !touching && visibilityMode != VisibilityMode.ALWAYS_SHOW) {
            handler.removeMessages(MSG_HIDE_CONTROLS)

            handler.sendEmptyMessageDelayed(
                MSG_HIDE_CONTROLS,
                CONTROLS_TIMEOUT
            )
        }
    }

    private fun getControls(): PlayerControls {
        return controls!!
    }

    /**
     * Re-arms the hide timer that onStop cleared.
     */
    fun onStart() = scheduleHide()

    fun onStop() = cancelTimers()

    fun setLoading(loading: Boolean) {
        getControls().isProgressBarVisible = loading
    }

    /**
     * Disabling hides the controls at once in any mode. Enabling shows them only if the other flag
     * and the mode allow it.
     */
    fun setPlaybackEnabled(enabled: Boolean) {
        playbackEnabled = enabled
        if (enabled) showControlsIfAllowed() else hideControls()
    }

    fun setControlsEnabled(enabled: Boolean) {
        controlsEnabled = enabled
        if (enabled) showControlsIfAllowed() else hideControls()
    }

    fun setSeekAllowed(allowed: Boolean) {
        getControls().isSeekAvailable = allowed
    }

    fun setPlayPrevAllowed(allowed: Boolean) {
        getControls().isPrevAvailable = allowed
    }

    fun setPlayNextAllowed(allowed: Boolean) {
        getControls().isNextAvailable = allowed
    }

    fun setAudioAllowedState(availability: Availability) {
        getControls().audioButtonState = buttonState(availability)
    }

    fun setCameraAllowedState(availability: Availability) {
        getControls().cameraButtonState = buttonState(availability)
    }

    fun setVideoQualityAllowed(allowed: Boolean) {
        getControls().isVideoQualityButtonVisible = allowed
    }

    fun setPipAllowed(allowed: Boolean) {
        getControls().isPipAvailable = allowed
    }

    fun setMediaTitle(title: String?) {
        getControls().title = title
    }

    /**
     * The age may be null. The badge is then re-armed whatever the value.
     */
    fun setMediaInfo(mediaInfo: MediaInfo?) {
        getControls().ageRestriction = mediaInfo?.ageRestriction?.age()
        enableAgeRestriction()
    }

    /** The quality button shows the chosen track's quality, "auto" while the player chooses. */
    fun setVideoTrack(track: Track?) {
        // Any non-null track that is not an ExoTrack gets NO_VALUE, which gives UNKNOWN. The
        // bounds are exclusive: height 720 gives HD, 1079 stays HD, and 1080 gives FHD.
        val height = (track as? ExoTrack)?.let { it.mediaTrackGroup.getFormat(it.trackIndex).height } ?: Format.NO_VALUE
        getControls().videoQuality = when {
            track == null -> VideoQuality.AUTO
            height == Format.NO_VALUE -> VideoQuality.UNKNOWN
            height < 360 -> VideoQuality.LOW
            height < 720 -> VideoQuality.SD
            height < 1080 -> VideoQuality.HD
            height < 2160 -> VideoQuality.FHD
            else -> VideoQuality.UHD
        }
    }

    // Access still needed shows the button as not available; NOT_AVAILABLE hides it
    private fun buttonState(availability: Availability) = when (availability) {
        Availability.ACCESS_REQUEST_NEEDED -> PlayerControls.IconButtonState.NOT_AVAILABLE
        Availability.AVAILABLE -> PlayerControls.IconButtonState.AVAILABLE
        Availability.NOT_AVAILABLE -> PlayerControls.IconButtonState.HIDDEN
    }

    companion object {

        /**
         * Delays are in milliseconds, as sendEmptyMessageDelayed expects.
         */
        private const val AGE_RESTRICTION_TIMEOUT: Long = 8000
        private const val CONTROLS_TIMEOUT: Long = 5000

        private const val MSG_HIDE_CONTROLS = 1
        private const val MSG_HIDE_AGE_RESTRICTION = 2

        /**
         * Bundle keys carry the class-name prefix to avoid clashes with other entries in the same
         * Bundle.
         */
        private const val STATE_SHOULD_SHOW_AGE_RESTRICTION =
            "PlayerControlsHelper.shouldShowAgeRestriction"
        private const val STATE_IS_PLAYING = "PlayerControlsHelper.isPlaying"
    }
}
