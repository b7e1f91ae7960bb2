/*
 * Manages when the player controls and the age-restriction badge are visible, with two delayed
 * messages on a main-looper handler: the controls hide 6 s after being shown while playback runs
 * untouched, and the badge hides 8 s after it appears. The flags isPlaying, isControlsShown,
 * hasInteractionWithControls and shouldShowAgeRestriction decide what gets scheduled, and
 * visibilityMode can pin the controls shown or hidden. The host drives onStart, onStop, state save
 * and restore, and destroy.
 */
package ru.vellanix.playersdk.atv.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message

import ru.vellanix.playersdk.atv.widget.playercontrols.PlayerControls

/**
 * Отвечает за показ/скрытие контролов. Показывает возрастное ограничение, если контролы сейчас
 * спрятаны
 */
internal class PlayerControlsHelper(playerControls: PlayerControls) {

    private companion object {
        const val TAG = "PlayerControlsHelper"
        const val MESSAGE_HIDE_CONTROLS = 1
        const val MESSAGE_HIDE_AGE_RESTRICTION = 2

        const val SHOULD_SHOW_AGE_RESTRICTION_KEY =
            "PlayerControlsHelper.shouldShowAgeRestriction"
        const val IS_PLAYING_KEY =
            "PlayerControlsHelper.isPlaying"
        const val IS_CONTROLS_SHOWN_KEY =
            "PlayerControlsHelper.isControlsShown"

        // Интервал в 6 секунд. Скрываем после этого
        const val HIDE_CONTROLS_DELAY_MILLIS: Long = 6000
        const val HIDE_AGE_RESTRICTION_DELAY_MILLIS: Long = 8000
    }
    enum class VisibilityMode {
        ALWAYS_HIDE,
        ALWAYS_SHOW,
        AUTO
    }
    /**
     * Setting the same mode again does nothing. ALWAYS_SHOW shows the controls at once and never
     * schedules auto-hide, and ALWAYS_HIDE hides them. AUTO keeps the current state, so controls
     * left shown by ALWAYS_SHOW stay until a later event schedules hiding.
     */
    var visibilityMode: VisibilityMode = VisibilityMode.AUTO
        set(value) {
            if (value == field) {
                return
            }
            field = value
            when (value) {
                VisibilityMode.ALWAYS_SHOW -> {
                    showPlayerControls()
                }
                VisibilityMode.ALWAYS_HIDE -> {
                    hideControls()
                }
                VisibilityMode.AUTO -> {
                    // no-op
                }
            }
        }

    /**
     * Non-null view of the controls; after destroy the !! throws NullPointerException, so destroy
     * removes the listener and pending messages before it nulls the reference.
     */
    private val playerControls: PlayerControls
        get() = _playerControls!!

    private var _playerControls: PlayerControls? = playerControls
    private val messageHandler: Handler = Handler(Looper.getMainLooper(), this::handleMessage)
    private var shouldShowAgeRestriction = true
    private var isPlaying = false
    private var isControlsShown = false
    private var hasInteractionWithControls = false

    private val interactionListener: PlayerControls.OnInteractionListener = object :
        PlayerControls.OnInteractionListener {
        // Interaction cancels the pending hide and blocks rescheduling; its end starts a full 6 s
        // countdown again.
        override fun onStartInteration(view: PlayerControls) {
            messageHandler.removeMessages(MESSAGE_HIDE_CONTROLS)
            hasInteractionWithControls = true
        }

        override fun onEndInteration(view: PlayerControls) {
            hasInteractionWithControls = false
            scheduleControlsHidingIfNeeded()
        }
    }

    init {
        playerControls.addOnInterationListener(interactionListener)
    }

    /**
     * Reapplies the remembered state, for example after onRestoreInstanceState: shown controls get
     * a fresh hide timer, and hidden ones bring the badge back while its flag is set.
     */
    fun onStart() {
        if (isControlsShown) {
            showPlayerControls()
        } else {
            hideControls()
            if (shouldShowAgeRestriction) {
                showAgeRestriction()
            }
        }
    }

    /**
     * Acts only after the badge has timed out; while the flag is still true, the badge is already
     * pending or will appear on the next hide.
     */
    fun onMediaItemChanged() {
        if (!shouldShowAgeRestriction) {
            shouldShowAgeRestriction = true
            if (!isControlsShown) {
                showAgeRestriction()
            }
        }
    }

    fun destroy() {
        playerControls.removeOnInteractionListener(interactionListener)
        messageHandler.removeMessages(MESSAGE_HIDE_CONTROLS)
        messageHandler.removeMessages(
            MESSAGE_HIDE_AGE_RESTRICTION
        )
        _playerControls = null
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(SHOULD_SHOW_AGE_RESTRICTION_KEY, this.shouldShowAgeRestriction)
        outState.putBoolean(IS_PLAYING_KEY, this.isPlaying)
        outState.putBoolean(IS_CONTROLS_SHOWN_KEY, this.isControlsShown)
    }

    fun onRestoreInstanceState(state: Bundle) {
        // Missing keys default to false, even for shouldShowAgeRestriction, whose field default is
        // true.
        shouldShowAgeRestriction = state.getBoolean(SHOULD_SHOW_AGE_RESTRICTION_KEY, false)
        isPlaying = state.getBoolean(IS_PLAYING_KEY, false)
        isControlsShown = state.getBoolean(IS_CONTROLS_SHOWN_KEY, false)
    }

    /**
     * Only real changes act. Starting playback re-arms the badge flag and schedules hiding.
     * Pausing shows the controls if allowed, and because isPlaying is then false no hide is
     * scheduled, so they stay until playback resumes.
     */
    fun setPlaying(isPlaying: Boolean) {
        if (this.isPlaying != isPlaying) {
            this.isPlaying = isPlaying
            if (isPlaying) {
                shouldShowAgeRestriction = true
                scheduleControlsHidingIfNeeded()
            } else {
                showPlayerControlsIfAllowed()
            }
        }
    }

    /**
     * Cancels the badge timer without hiding the badge, so its flag stays set and the next
     * hideControls shows it again with a fresh 8 s.
     */
    private fun showPlayerControls() {
        messageHandler.removeMessages(MESSAGE_HIDE_CONTROLS)
        messageHandler.removeMessages(
            MESSAGE_HIDE_AGE_RESTRICTION
        )
        isControlsShown = true
        playerControls.setControlsVisible(true)
        scheduleControlsHidingIfNeeded()
    }

    fun showPlayerControlsIfAllowed() {
        if (isShowingAllowed()) {
            showPlayerControls()
        }
    }

    private fun isShowingAllowed(): Boolean {
        return visibilityMode == VisibilityMode.AUTO ||
                visibilityMode == VisibilityMode.ALWAYS_SHOW
    }

    fun hidePlayerControlsIfAllowed() {
        if (visibilityMode != VisibilityMode.ALWAYS_SHOW) {
            hideControls()
        }
    }

    /**
     * Also hides the camera selector, then shows the badge with a new timer or hides it, depending
     * on its flag. The mode is not checked here, and the hide timer is never left armed under
     * ALWAYS_SHOW.
     */
    private fun hideControls() {
        messageHandler.removeMessages(MESSAGE_HIDE_CONTROLS)
        isControlsShown = false
        playerControls.setControlsVisible(false)
        playerControls.setCameraSelectorVisible(false)
        if (shouldShowAgeRestriction) {
            showAgeRestriction()
        } else {
            hideAgeRestriction()
        }
    }

    private fun toggleControls() {
        if (!isControlsShown) {
            showPlayerControlsIfAllowed()
        } else {
            hidePlayerControlsIfAllowed()
        }
    }

    private fun showAgeRestriction() {
        messageHandler.removeMessages(
            MESSAGE_HIDE_AGE_RESTRICTION
        )
        playerControls.setAgeRestrictionVisible(true)
        messageHandler.removeMessages(
            MESSAGE_HIDE_AGE_RESTRICTION
        )
        messageHandler.sendEmptyMessageDelayed(
            MESSAGE_HIDE_AGE_RESTRICTION,
            HIDE_AGE_RESTRICTION_DELAY_MILLIS
        )
    }

    private fun hideAgeRestriction() {
        messageHandler.removeMessages(
            MESSAGE_HIDE_AGE_RESTRICTION
        )
        playerControls.setAgeRestrictionVisible(false)
    }

    /**
     * Clearing the flag keeps the badge off on later hides until setPlaying(true) or
     * onMediaItemChanged sets it again.
     */
    private fun onHideAgeRestrictionBySchedule() {
        shouldShowAgeRestriction = false
        hideAgeRestriction()
    }

    /**
     * Example: playing, untouched, mode AUTO and controls shown gives a hide at +6 s, restarted on
     * each call. If any condition fails, such as paused playback, nothing is scheduled and the
     * controls stay.
     */
    private fun scheduleControlsHidingIfNeeded() {
        if (isPlaying &&
            !hasInteractionWithControls &&
            visibilityMode != VisibilityMode.ALWAYS_SHOW &&
            isControlsShown
            ) {
            unscheduleControlHiding()
            scheduleControlsHiding()
        }
    }

    private fun scheduleControlsHiding() {
        messageHandler.removeMessages(MESSAGE_HIDE_CONTROLS)
        messageHandler.sendEmptyMessageDelayed(
            MESSAGE_HIDE_CONTROLS,
            HIDE_CONTROLS_DELAY_MILLIS
        )
    }

    private fun unscheduleControlHiding() {
        messageHandler.removeMessages(MESSAGE_HIDE_CONTROLS)
    }

    private fun scheduleAgeRestrictionHiding() {
        messageHandler.removeMessages(
            MESSAGE_HIDE_AGE_RESTRICTION
        )
        messageHandler.sendEmptyMessageDelayed(
            MESSAGE_HIDE_AGE_RESTRICTION,
            HIDE_AGE_RESTRICTION_DELAY_MILLIS
        )
    }

    private fun unscheduleAgeRestrictionHiding() {
        messageHandler.removeMessages(
            MESSAGE_HIDE_AGE_RESTRICTION
        )
    }

    private fun handleMessage(message: Message): Boolean {
        return when (message.what) {
            MESSAGE_HIDE_CONTROLS -> {
                hideControls()
                true
            }
            MESSAGE_HIDE_AGE_RESTRICTION -> {
                onHideAgeRestrictionBySchedule()
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Cancels both timers but keeps every flag, so a badge whose timer was cancelled still has its
     * flag set and onStart shows it again.
     */
    fun onStop() {
        messageHandler.removeMessages(MESSAGE_HIDE_CONTROLS)
        messageHandler.removeMessages(
            MESSAGE_HIDE_AGE_RESTRICTION
        )
    }
}
