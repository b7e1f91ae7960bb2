/*
 * Keeps the control views in step with state the host pushes in through properties and setters,
 * and turns touch, scrub and key input into listener calls. Almost every setter stores a flag and
 * calls updateControlsVisibility, which recomputes each view's visibility from controlsVisible
 * plus that view's own flag. Position text goes through showPosition, either as a duration or,
 * when the stream start is known, as a time of day from the shared calendar. Seeks come from
 * time-bar scrubbing, held rewind and fast-forward keys through SeekHelper, and taps on the side
 * areas. A main-thread handler hides the play/pause sign and tap seek marks after a delay.
 */
package ru.vellanix.playersdk.atv.widget.playercontrols

import android.content.Context
import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ui.TimeBar
import com.squareup.picasso.Picasso
import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.databinding.PlayerSdkPlayerControlsBinding
import ru.vellanix.playersdk.atv.ui.VideoQuality
import ru.vellanix.playersdk.atv.utils.formatDuration
import ru.vellanix.playersdk.atv.utils.formatDurationAsDateTime
import ru.vellanix.playersdk.atv.widget.MomentsView
import ru.vellanix.playersdk.atv.widget.playercontrols.cameraselector.CameraSelectorAdapter
import ru.vellanix.playersdk.atv.widget.playercontrols.cameraselector.CameraSelectorItem
import java.util.Calendar
import java.util.TimeZone

internal val RIPPLE_PRESSED_STATE = intArrayOf(
    android.R.attr.state_pressed,
    android.R.attr.state_focused,
    android.R.attr.state_enabled,
)

internal val RIPPLE_NORMAL_STATE =
    intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused)

internal val DURATION_WIDEST_TEXTS = arrayOf("44:44", "4:44:44", "44:44:44")
/**
 * Only its trimmed form "/ " is used, as the prefix of the duration text.
 */
private const val TIME_DIVIDER = " / "
private const val PLAY_PAUSE_START_INDICATION_INTERVAL_MS = 1000L / 60L
/**
 * Time the play/pause sign stays up after setPlaying changes state; a new change restarts this
 * wait.
 */
private const val PLAY_PAUSE_HIDE_DELAY_MS = 2000L
/**
 * Offset of one tap seek. The tap labels show it divided by 1000, which gives 10.
 */
private const val FAST_SEEK_STEP_MS = 10000L
private const val FAST_SEEK_DELAY_MS = 800L
/**
 * Time the tapped side's icon and seconds text stay up after a tap; each new tap on that side
 * restarts it.
 */
private const val FAST_SEEK_TEXT_TIME_MS = 850L

/**
 * Handler message codes. handleMessage acts on codes 1, 2 and 3 and returns false for any other
 * code.
 */
private const val MESSAGE_FAST_SEEK = 0
private const val MESSAGE_HIDE_FAST_SEEK_REWIND = 1
private const val MESSAGE_HIDE_FAST_SEEK_FAST_FORWARD = 2
private const val MESSAGE_HIDE_PLAY_PAUSE = 3
private const val MESSAGE_FOCUS_VIEW_AVAILABLE = 4
private const val MESSAGE_MOMENTS_VISIBILITY_TOGGLE_BUTTON_LOSS_FOCUS = 5

/**
 * The TV player's controls: time bar with position and duration, stream status, the icon buttons
 * (video quality, audio, cameras, statistics), moments, camera selector, "watch more" and "watch
 * similar", the age restriction badge and the progress bar. Holds no player: the fragment pushes the
 * state in and gets the user's actions through the listeners.
 */
internal class PlayerControls @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * VOD hides the stream status view. LIVE_ON_AIR shows the on-air text, and LIVE_DVR shows the
     * go-to-live text.
     */
    enum class StreamStatus { LIVE_ON_AIR, LIVE_DVR, VOD }

    enum class AgeRestriction(@DrawableRes internal val iconResId: Int) {
        AGE_0(R.drawable.player_sdk_age_0),
        AGE_6(R.drawable.player_sdk_age_6),
        AGE_12(R.drawable.player_sdk_age_12),
        AGE_16(R.drawable.player_sdk_age_16),
        AGE_18(R.drawable.player_sdk_age_18),
    }

    /**
     * AVAILABLE shows the button enabled at full alpha. NOT_AVAILABLE shows it disabled at alpha
     * 0.4. HIDDEN sets it to GONE.
     */
    enum class IconButtonState { AVAILABLE, NOT_AVAILABLE, HIDDEN }

    /**
     * Start and end bracket a scrub, a key-driven seek session, and each press and release of a
     * key not handled here.
     */
    interface OnInteractionListener {
        fun onStartInteration(view: PlayerControls)
        fun onEndInteration(view: PlayerControls)
    }

    fun interface SeekListener {
        fun onSeek(view: PlayerControls, positionMs: Long)
    }

    private val ui = PlayerSdkPlayerControlsBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Runs on the main looper, and detaching clears all of its messages.
     */
    private val handler = Handler(Looper.getMainLooper(), ::handleMessage)
    /**
     * Callbacks iterate over a copy made with toList, so a listener may add or remove listeners
     * while it is being called.
     */
    private val interactionListeners = mutableListOf<OnInteractionListener>()
    private val cameraSelectorAdapter = CameraSelectorAdapter(Picasso.get())
    private val seekHelper = SeekHelper()
    private val calendar = Calendar.getInstance()
    /**
     * One buffer reused by showPosition for every position text, cleared before each use.
     */
    private val timeText = StringBuilder()

    private var seekListener: SeekListener? = null
    private var onPlayPauseClick: (() -> Unit)? = null
    private var onPlayClick: (() -> Unit)? = null
    private var onPauseClick: (() -> Unit)? = null
    private var onTap: (() -> Unit)? = null
    private var onCameraSelectorUpKeyPress: (() -> Unit)? = null
    private var onCameraSelectorVisibilityChanged: ((Boolean) -> Unit)? = null
    private var onMomentSelectorItemClick: ((MomentsView.Moment, Int) -> Unit)? = null
    private var onMomentsBlockFocusGain: (() -> Unit)? = null
    /**
     * While scrubbing, or while SeekHelper is seeking, positions pushed by the player do not move
     * the bar or the text.
     */
    private var isScrubbing = false
    private var isPlaying = false
    private var controlsVisible = false
    private var ageRestrictionVisible = false
    private var momentsButtonVisible = false
    private var momentSelectorVisible = false
    private var cameraSelectorVisible = false
    private var cameraButtonState = IconButtonState.HIDDEN
    private var statisticsButtonState = IconButtonState.HIDDEN

    /**
     * Passes the duration to the seek helper's clamp, the time bar and the moments view, then
     * redraws both texts.
     */
    var durationMs: Long = 0
        set(value) {
            field = value
            seekHelper.totalDuration = value
            ui.timeBar.setDuration(value)
            ui.moments.totalDurationMs = value
            updateTimeTexts()
        }

    var positionMs: Long = 0
        set(value) {
            field = value
            // The field is always stored, so tap seeks and later texts use the latest player
            // position. For example, a push of 30000 during a key seek is kept but not shown, and
            // the bar stays on the seek target.
            if (!isScrubbing && !seekHelper.isSeeking) {
                seekHelper.positionMs = value
                ui.timeBar.setPosition(value)
                updateTimeTexts()
            }
        }

    /** Live edge of a live stream, 0 for VOD; seeking forward stops there. */
    var livePositionMs: Long = 0
        set(value) {
            field = value
            // A value of 0 or less removes the live cap. For example, 90000 stops forward key
            // seeks at 90000 ms and also draws 90000 as the buffered part of the bar.
            seekHelper.maxSeekPosition = if (value > 0) value else Long.MAX_VALUE
            ui.timeBar.setBufferedPosition(value)
        }

    /** Start of the stream in unix time, or C.TIME_UNSET: a set one shows the position as a time of day. */
    var zeroPositionUnixtimeMs: Long = C.TIME_UNSET
        set(value) {
            field = value
            updateTimeTexts()
        }

    var showPositionAsDateTime: Boolean = false
        set(value) {
            field = value
            updateTimeTexts()
        }

    var durationVisible: Boolean = true
        set(value) {
            field = value
            updateControlsVisibility()
        }

    var timeZoneId: String? = null
        set(value) {
            field = value
            // Null falls back to the device's default time zone. The calendar is shared by every
            // date-time text.
            calendar.timeZone = value?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()
            updateTimeTexts()
        }

    var streamStatus: StreamStatus = StreamStatus.VOD
        set(value) {
            field = value
            // LIVE_DVR and VOD both get the go-to-live text, but VOD hides the view in
            // updateControlsVisibility.
            ui.streamStatus.setText(
                if (value == StreamStatus.LIVE_ON_AIR) R.string.player_sdk_on_air else R.string.player_sdk_go_to_live,
            )
            updateControlsVisibility()
        }

    var ageRestriction: AgeRestriction? = null
        set(value) {
            field = value
            // Null keeps the previous icon, but updateControlsVisibility then hides the view
            // because the restriction is null.
            value?.let { ui.ageRestrictions.setImageResource(it.iconResId) }
            updateControlsVisibility()
        }

    var audioButtonState: IconButtonState = IconButtonState.HIDDEN
        set(value) {
            field = value
            applyIconButtonState(ui.audioButton, value)
        }

    internal var videoQuality: VideoQuality? = null
        set(value) {
            field = value
            ui.videoButton.setImageResource(
                when (value) {
                    VideoQuality.AUTO -> R.drawable.player_sdk_ic_video_quality_auto
                    VideoQuality.LOW -> R.drawable.player_sdk_ic_video_quality_low
                    VideoQuality.SD -> R.drawable.player_sdk_ic_video_quality_sd
                    VideoQuality.HD -> R.drawable.player_sdk_ic_video_quality_hd
                    VideoQuality.FHD -> R.drawable.player_sdk_ic_video_quality_fhd
                    VideoQuality.UHD -> R.drawable.player_sdk_ic_video_quality_4k
                    VideoQuality.UNKNOWN, null -> R.drawable.player_sdk_ic_video_quality
                },
            )
        }

    var videoQualityButtonVisible: Boolean = false
        set(value) { field = value; updateControlsVisibility() }
    var timeBarVisible: Boolean = true
        set(value) { field = value; updateControlsVisibility() }
    /**
     * Besides the time bar, this flag also gates the media seek keys and the tap seeks.
     */
    var seekAvailable: Boolean = true
        set(value) { field = value; ui.timeBar.isEnabled = value }
    var tvGuideButtonVisible: Boolean = false
        set(value) { field = value; updateControlsVisibility() }
    var watchMoreButtonVisible: Boolean = false
        set(value) { field = value; updateControlsVisibility() }
    var watchSimilarVisible: Boolean = false
        set(value) { field = value; updateControlsVisibility() }
    /**
     * Unlike most views here, the progress bar does not depend on controlsVisible.
     */
    var progressBarVisible: Boolean = false
        set(value) { field = value; ui.playerProgress.visibility = if (value) VISIBLE else GONE }

    val isControlsVisible: Boolean get() = controlsVisible
    val isMomentSelectorVisible: Boolean get() = momentSelectorVisible
    val isCameraSelectorVisible: Boolean get() = cameraSelectorVisible

    init {
        ui.cameraSelector.adapter = cameraSelectorAdapter
        ui.timeBar.addListener(object : TimeBar.OnScrubListener {
            override fun onScrubStart(timeBar: TimeBar, position: Long) {
                isScrubbing = true
                callStartInteraction()
            }

            override fun onScrubMove(timeBar: TimeBar, position: Long) {
                // Moving the scrubber updates only the text. The seek listener hears only the
                // final position.
                showPosition(position)
            }

            override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                isScrubbing = false
                // A canceled scrub sends no seek, but the end interaction is still called.
                if (!canceled) seekListener?.onSeek(this@PlayerControls, position)
                callEndInteraction()
            }
        })
        seekHelper.listener = object : SeekHelper.Listener {
            override fun onSeekingChanged(isSeeking: Boolean) {
                // SeekHelper reports a session start and end. At the end, the seek marks are
                // hidden and the final position is sent as a single onSeek call.
                if (isSeeking) {
                    callStartInteraction()
                } else {
                    ui.rewindIcon.visibility = GONE
                    ui.fastforwardIcon.visibility = GONE
                    seekListener?.onSeek(this@PlayerControls, seekHelper.positionMs)
                    callEndInteraction()
                }
            }

            // Intermediate key-seek positions only move the bar and the text. The player is not
            // told until the session ends.
            override fun onPositionChanged(positionMs: Long) {
                ui.timeBar.setPosition(positionMs)
                showPosition(positionMs)
            }
        }
        val ripple = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.player_sdk_seek_by_tap_ripple))
        // The rewind ripple is mirrored, so its arc sits on the left edge.
        ui.rewind.background = SeekRippleDrawable(ripple, isMirroredHorizontal = true)
        ui.fastforward.background = SeekRippleDrawable(ripple, isMirroredHorizontal = false)
        ui.rewindText.text = context.getString(R.string.player_sdk_player_sec, FAST_SEEK_STEP_MS / 1000)
        ui.fastforwardText.text = context.getString(R.string.player_sdk_player_sec, FAST_SEEK_STEP_MS / 1000)
        ui.rewind.setOnClickListener { seekByTap(-FAST_SEEK_STEP_MS, MESSAGE_HIDE_FAST_SEEK_REWIND) }
        ui.fastforward.setOnClickListener { seekByTap(FAST_SEEK_STEP_MS, MESSAGE_HIDE_FAST_SEEK_FAST_FORWARD) }
        // An index outside the current items is ignored.
        ui.moments.onItemClickListener = { index ->
            ui.moments.items.getOrNull(index)?.let { onMomentSelectorItemClick?.invoke(it, index) }
        }
        ui.moments.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) onMomentsBlockFocusGain?.invoke() }
        ui.momentsVisibilityToggleButton.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) onMomentsBlockFocusGain?.invoke()
        }
        // Only a DPAD_UP press is consumed; its release and every other key go on as usual.
        ui.cameraSelector.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.action == KeyEvent.ACTION_DOWN) {
                onCameraSelectorUpKeyPress?.invoke()
                true
            } else {
                false
            }
        }
        ui.touchableArea.setOnClickListener { onTap?.invoke() }
        // controlsVisible starts false, so everything starts GONE except what this method leaves
        // alone, such as the progress bar.
        updateControlsVisibility()
    }

    fun setSeekListener(listener: SeekListener?) { seekListener = listener }
    fun setOnPlayPauseClickListener(listener: (() -> Unit)?) { onPlayPauseClick = listener }
    fun setOnPlayClickListener(listener: (() -> Unit)?) { onPlayClick = listener }
    fun setOnPauseClickListener(listener: (() -> Unit)?) { onPauseClick = listener }
    fun setTapListener(listener: (() -> Unit)?) { onTap = listener }
    /**
     * These setters go through setClick, where null clears the click listener.
     */
    fun setOnSeekToLiveClickListener(listener: (() -> Unit)?) = ui.streamStatus.setClick(listener)
    fun setOnVideoQualityClickListener(listener: (() -> Unit)?) = ui.videoButton.setClick(listener)
    fun setOnAudioClickListener(listener: (() -> Unit)?) = ui.audioButton.setClick(listener)
    fun setOnCameraClickListener(listener: (() -> Unit)?) = ui.cameraButton.setClick(listener)
    fun setOnStatisticsClickListener(listener: (() -> Unit)?) = ui.statisticsButton.setClick(listener)
    fun setOnTvGuideClickListener(listener: (() -> Unit)?) = ui.tvGuideButton.setClick(listener)
    fun setOnWatchMoreClicklListener(listener: (() -> Unit)?) = ui.watchMoreButton.setClick(listener)
    fun setOnWatchSimilarTapListener(listener: (() -> Unit)?) = ui.watchSimilar.setClick(listener)
    fun setOnMomentsVisibilityButtonClickListener(listener: (() -> Unit)?) =
        ui.momentsVisibilityToggleButton.setClick(listener)
    fun setOnCameraSelectorItemClickListener(listener: ((CameraSelectorItem) -> Unit)?) {
        cameraSelectorAdapter.onItemClick = listener
    }
    fun setOnCameraSelectorUpKeyPressListener(listener: (() -> Unit)?) { onCameraSelectorUpKeyPress = listener }
    fun setOnCameraSelectorVisibilityChanged(listener: ((Boolean) -> Unit)?) { onCameraSelectorVisibilityChanged = listener }
    fun setOnMomentSelectorItemClickListener(listener: ((MomentsView.Moment, Int) -> Unit)?) {
        onMomentSelectorItemClick = listener
    }
    fun setOnMomentsBlockFocusGainListener(listener: (() -> Unit)?) { onMomentsBlockFocusGain = listener }

    fun addOnInterationListener(listener: OnInteractionListener) { interactionListeners.add(listener) }
    fun removeOnInteractionListener(listener: OnInteractionListener) { interactionListeners.remove(listener) }

    /**
     * The zero point is set first, so the text last drawn by the positionMs setter pairs the new
     * position with the new zero point.
     */
    fun setPosition(positionMs: Long, zeroPositionUnixtimeMs: Long) {
        this.zeroPositionUnixtimeMs = zeroPositionUnixtimeMs
        this.positionMs = positionMs
    }

    /** Shows the play or pause sign for a moment when the playing state changes. */
    fun setPlaying(isPlaying: Boolean) {
        // Nothing happens unless the state actually changes. Playing shows the play icon and
        // paused shows the pause icon, and any pending hide is replaced, so the sign stays 2000 ms
        // after the latest change.
        if (this.isPlaying == isPlaying) return
        this.isPlaying = isPlaying
        ui.playPauseIndicator.setImageResource(if (isPlaying) R.drawable.player_sdk_ic_play else R.drawable.player_sdk_ic_pause)
        ui.playPauseIndicator.visibility = VISIBLE
        handler.removeMessages(MESSAGE_HIDE_PLAY_PAUSE)
        handler.sendEmptyMessageDelayed(MESSAGE_HIDE_PLAY_PAUSE, PLAY_PAUSE_HIDE_DELAY_MS)
    }

    fun setControlsVisible(visible: Boolean) {
        controlsVisible = visible
        updateControlsVisibility()
    }

    fun setAgeRestrictionVisible(visible: Boolean) {
        ageRestrictionVisible = visible
        updateControlsVisibility()
    }

    fun setCameraButtonState(state: IconButtonState) {
        cameraButtonState = state
        applyIconButtonState(ui.cameraButton, state)
    }

    fun setStatisticsButtonState(state: IconButtonState) {
        statisticsButtonState = state
        applyIconButtonState(ui.statisticsButton, state)
    }

    fun setCameraSelectorItems(items: List<CameraSelectorItem>) = cameraSelectorAdapter.setItems(items)

    /**
     * The listener is called only on a real change, after visibility has been recomputed.
     */
    fun setCameraSelectorVisible(visible: Boolean) {
        if (cameraSelectorVisible == visible) return
        cameraSelectorVisible = visible
        updateControlsVisibility()
        onCameraSelectorVisibilityChanged?.invoke(visible)
    }

    fun requestCameraSelectorFocus() {
        ui.cameraSelector.requestFocus()
    }

    fun setMomentItems(items: Array<MomentsView.Moment>) {
        ui.moments.items = items
    }

    fun getMomentItems(): Array<MomentsView.Moment> = ui.moments.items

    fun setMomentSelectionDisabled(disabled: Boolean) {
        ui.moments.isDisabled = disabled
    }

    fun setMomentsVisibilityButtonVisible(visible: Boolean) {
        momentsButtonVisible = visible
        updateControlsVisibility()
    }

    fun setMomentSelectorVisible(visible: Boolean) {
        momentSelectorVisible = visible
        updateControlsVisibility()
    }

    fun setSelectedMomentIndex(index: Int) {
        ui.moments.selectedIndex = index
    }

    fun setSelectedMomentHighlighted(highlighted: Boolean) {
        ui.moments.isSelectedMomentHighlighted = highlighted
    }

    fun requestMomentsSelectorFocus() {
        ui.moments.requestFocus()
    }

    fun requestMomentsVisibilityButtonFocus() {
        ui.momentsVisibilityToggleButton.requestFocus()
    }

    /**
     * Media keys work whether the controls are shown or not: play/pause keys go to their
     * listeners, rewind and fast forward seek while held (when seeking is available), showing
     * their seek mark until the seek ends.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Media keys return true on both press and release, so the parent never sees them. With
        // seeking off, rewind and fast-forward return false instead.
        val isDown = event.action == KeyEvent.ACTION_DOWN
        when (event.keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> if (isDown) onPlayPauseClick?.invoke()
            KeyEvent.KEYCODE_MEDIA_PLAY -> if (isDown) onPlayClick?.invoke()
            KeyEvent.KEYCODE_MEDIA_PAUSE -> if (isDown) onPauseClick?.invoke()
            KeyEvent.KEYCODE_MEDIA_REWIND -> if (seekAvailable) {
                if (isDown) ui.rewindIcon.visibility = VISIBLE
                // A release passes true as "press completed". Repeated ACTION_DOWN events from a
                // held key pass false again, and SeekHelper ignores them.
                seekHelper.onRewindPress(!isDown)
            } else return false
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> if (seekAvailable) {
                if (isDown) ui.fastforwardIcon.visibility = VISIBLE
                seekHelper.onFastForwardPress(!isDown)
            } else return false
            else -> {
                // Every other key event, including repeated presses, starts or ends an interaction
                // before normal dispatch.
                if (isDown) callStartInteraction() else callEndInteraction()
                return super.dispatchKeyEvent(event)
            }
        }
        return true
    }

    override fun onDetachedFromWindow() {
        // Drops pending hides. A sign or seek mark showing at detach stays in its current state.
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    private fun seekByTap(offsetMs: Long, hideMessage: Int) {
        if (!seekAvailable) return
        // The live edge's limit is the one the seek helper keeps (Long.MAX_VALUE for VOD).
        val limitMs = minOf(if (durationMs > 0) durationMs else Long.MAX_VALUE, seekHelper.maxSeekPosition)
        // For example, position 5000 with offset -10000 gives 0. Position 55000 with offset 10000
        // and duration 60000 gives 60000.
        val target = (positionMs + offsetMs).coerceIn(0, limitMs)
        // The seek mark (icon and seconds) of the tapped side shows until the hide message.
        val icon = if (offsetMs < 0) ui.rewindIcon else ui.fastforwardIcon
        val text = if (offsetMs < 0) ui.rewindText else ui.fastforwardText
        icon.visibility = VISIBLE
        text.visibility = VISIBLE
        handler.removeMessages(hideMessage)
        handler.sendEmptyMessageDelayed(hideMessage, FAST_SEEK_TEXT_TIME_MS)
        // The target goes straight to the seek listener, without SeekHelper or interaction
        // callbacks.
        seekListener?.onSeek(this, target)
    }

    private fun showPosition(positionMs: Long) {
        timeText.clear()
        // C.TIME_UNSET is negative, so the check also excludes an unset zero point. For example,
        // zero point Z with position 60000 formats the instant Z plus one minute.
        if (showPositionAsDateTime && zeroPositionUnixtimeMs > 0) {
            calendar.timeInMillis = zeroPositionUnixtimeMs + positionMs
            formatDurationAsDateTime(timeText, calendar)
        } else {
            timeText.append(formatDuration(positionMs))
        }
        ui.position.text = timeText
    }

    private fun updateTimeTexts() {
        showPosition(positionMs)
        // The duration always uses formatDuration, even when the position is shown as a date-time.
        ui.duration.text = TIME_DIVIDER.trimStart() + formatDuration(durationMs)
    }

    private fun applyIconButtonState(button: View, state: IconButtonState) {
        // NOT_AVAILABLE and HIDDEN both disable the button and dim it. HIDDEN also makes it GONE
        // through updateControlsVisibility.
        button.isEnabled = state == IconButtonState.AVAILABLE
        button.alpha = if (state == IconButtonState.AVAILABLE) 1f else 0.4f
        updateControlsVisibility()
    }

    private fun View.setClick(listener: (() -> Unit)?) {
        // Wraps the no-argument lambda in a click listener; null removes any click listener.
        setOnClickListener(listener?.let { { _: View -> it() } })
    }

    /**
     * Recomputes every view from the stored state, so calling it again changes nothing. For
     * example, the moments view needs controlsVisible, momentsButtonVisible and
     * momentSelectorVisible all true.
     */
    private fun updateControlsVisibility() {
        val shown = controlsVisible
        fun View.show(visible: Boolean) {
            visibility = if (shown && visible) VISIBLE else GONE
        }
        ui.timeBar.show(timeBarVisible)
        ui.position.show(timeBarVisible)
        ui.duration.show(timeBarVisible && durationVisible)
        ui.streamStatus.show(streamStatus != StreamStatus.VOD)
        ui.videoButton.show(videoQualityButtonVisible)
        ui.audioButton.show(audioButtonState != IconButtonState.HIDDEN)
        ui.cameraButton.show(cameraButtonState != IconButtonState.HIDDEN)
        ui.statisticsButton.show(statisticsButtonState != IconButtonState.HIDDEN)
        ui.tvGuideButton.show(tvGuideButtonVisible)
        ui.watchMoreButton.show(watchMoreButtonVisible)
        ui.watchSimilar.show(watchSimilarVisible)
        ui.momentsVisibilityToggleButton.show(momentsButtonVisible)
        ui.moments.show(momentsButtonVisible && momentSelectorVisible)
        ui.cameraSelector.show(cameraSelectorVisible)
        // The age restriction stands in for the controls while they are hidden.
        ui.ageRestrictions.visibility = if (!shown && ageRestrictionVisible && ageRestriction != null) VISIBLE else GONE
    }

    private fun callStartInteraction() = interactionListeners.toList().forEach { it.onStartInteration(this) }

    private fun callEndInteraction() = interactionListeners.toList().forEach { it.onEndInteration(this) }

    /**
     * Returning false for unknown codes lets Handler fall back to its own handling.
     */
    private fun handleMessage(message: Message): Boolean {
        when (message.what) {
            MESSAGE_HIDE_PLAY_PAUSE -> ui.playPauseIndicator.visibility = GONE
            MESSAGE_HIDE_FAST_SEEK_REWIND -> {
                ui.rewindIcon.visibility = GONE
                ui.rewindText.visibility = GONE
            }
            MESSAGE_HIDE_FAST_SEEK_FAST_FORWARD -> {
                ui.fastforwardIcon.visibility = GONE
                ui.fastforwardText.visibility = GONE
            }
            else -> return false
        }
        return true
    }
}
