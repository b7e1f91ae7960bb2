/*
 * A ConstraintLayout overlay that inflates one of two layouts and keeps playback, position,
 * duration, live-stream and button state in its own properties. Each setter pushes its change into
 * the views held by the current ControlViews, and setting mode re-inflates and replays all stored
 * state onto fresh views, so the properties, not the views, hold the state. Touches go to a scale
 * detector and a tap/scroll detector: double taps over the rewind or forward areas build up a
 * pending offset that a main-thread Handler hands to the seek listeners 800 ms after the last tap,
 * while time-bar scrubs seek on release. Button clicks and scrubs raise and lower a depth counter
 * that tells update listeners only when the outermost interaction starts and ends. Most setters
 * write to ui, so init assigns mode first, which creates it.
 */
package ru.vellanix.playersdk.widget.playercontrols

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.exoplayer2.ui.TimeBar
import com.google.android.gms.cast.framework.CastButtonFactory
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.UByte as h
import ru.vellanix.playersdk.R.color
import ru.vellanix.playersdk.R.drawable
import ru.vellanix.playersdk.R.id
import ru.vellanix.playersdk.R.layout
import ru.vellanix.playersdk.R.string
import ru.vellanix.playersdk.R.styleable
import nskobfuscated.seekindicator.SeekIndicatorDrawable
import nskobfuscated.timeformat.TimeFormat
import nskobfuscated.videoquality.VideoQualityIcons
import androidx.core.view.GestureDetectorCompat as s
import ru.vellanix.playersdk.ui.VideoQuality

/**
 * Player controls shown on top of the video: buttons, time bar, position/duration labels,
 * plus double-tap seek, vertical edge swipe and pinch gestures.
 */
class PlayerControls @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Applied by updateIconButton: HIDDEN makes the button GONE, NOT_AVAILABLE keeps it visible
     * with its activated state set, and AVAILABLE keeps it visible with activated cleared.
     */
    enum class IconButtonState {
        AVAILABLE,
        NOT_AVAILABLE,
        HIDDEN,
    }

    /**
     * Layout variant used for the controls.
     */
    enum class Mode {
        COMPACT,
        FULL,
    }

    /**
     * Playback states that can be passed to [PlayerControls] via [playbackState].
     */
    enum class PlaybackState {
        PLAYING,
        NOT_PLAYING,
        /**
         * Shown by selecting the play/pause button rather than activating it; the other two states
         * clear the selection and set activated only for PLAYING.
         */
        PLAYBACK_END,
    }

    /**
     * Stream statuses that can be passed to [PlayerControls] via [streamStatus].
     */
    enum class StreamStatus {
        VOD,
        LIVE_DVR,
        /**
         * VOD deactivates the time bar; LIVE_ON_AIR activates it and shows the live label;
         * LIVE_DVR shows a clickable label, but only while seeking is available.
         */
        LIVE_ON_AIR,
    }

    /**
     * Listener to be notified about seek events
     */
    fun interface SeekListener {
        /**
         * @param view the controls
         * @param timeMs position to seek to
         * @param isSeekByTap true if the seek was made by double tap on a seek area, false if by the time bar
         */
        fun onSeek(view: PlayerControls, timeMs: Long, isSeekByTap: Boolean)
    }

    /**
     * Notified when user interaction with the controls (a button click or time bar scrubbing) starts and ends
     */
    interface UpdateListener {
        /**
         * Sent only when the interaction depth goes from 0 to 1, so interactions nested inside a
         * scrub produce no extra start.
         */
        fun onUpdateStart(view: PlayerControls)

        /**
         * Sent only when the depth returns to 0; a button click sends start and end back to back
         * before its click listener runs.
         */
        fun onUpdateEnd(view: PlayerControls)
    }

    fun interface VerticalSwipeListener {
        /**
         * Notifies about vertical swipe gesture near the left or right edge.
         *
         * [increment] is the scroll distance along Y divided by the height of the controls.
         */
        fun onVerticalSwipe(increment: Float)
    }

    /**
     * The detector multiplies per-frame factors and reports only once the product leaves the range
     * 1/1.2 to 1.2, then restarts from 1; for example, frames of 1.1 and 1.1 give 1.21, which is
     * reported.
     */
    fun interface ScaleListener {
        /**
         * Gets reported on pinch/zoom scale gesture, providing the accumulated change in scale.
         * @param scaleFactor change in scale
         */
        fun onScale2(scaleFactor: Float)
    }

    /**
     * Replaced on every re-inflation in the mode setter, so references to its views must not be
     * kept across mode changes.
     */
    private lateinit var ui: ControlViews
    /**
     * False during init, which makes the mode setter run the first time even though COMPACT equals
     * the default, and stops it clearing listeners from a ui that is not yet assigned.
     */
    private var initialized = false

    /**
     * The value is stored even when the layout has no title view, and the mode setter writes it
     * again to a layout that has one.
     */
    var title: String? = null
        set(value) {
            if (field != value) {
                field = value
                val titleView = ui.titleView
                if (titleView != null) {
                    titleView.text = value
                    titleView.visibility = if (isControlsVisible && value != null) VISIBLE else GONE
                }
            }
        }

    /**
     * Shown as the value's text followed by "+", and only while the controls are hidden and
     * isAgeRestrictionVisible is set.
     */
    var ageRestriction: h? = null
        set(value) {
            if (value != field) {
                field = value
                ui.ageRestrictionView.text = if (value != null) "$value+" else null
                ui.ageRestrictionView.visibility =
                    if (isAgeRestrictionVisible && !isControlsVisible && value != null) VISIBLE else GONE
            }
        }

    /**
     * Switches the whole set of views at once and also swaps the background between
     * controlsBackground and none.
     */
    var isControlsVisible = false
        set(value) {
            if (field != value) {
                field = value
                applyControlsVisibility(ui, value)
            }
        }

    var onPlayPauseClickListener: ((View) -> Unit)? = null
    var onPrevClickListener: ((View) -> Unit)? = null
    var onNextClickListener: ((View) -> Unit)? = null
    var onFullscreenClickListener: ((View) -> Unit)? = null
    var onMoreClickListener: ((View) -> Unit)? = null
    var onPipClickListener: ((View) -> Unit)? = null
    var onAudioClickListener: ((View) -> Unit)? = null
    var onVideoQualityClickListener: ((View) -> Unit)? = null
    var onCameraClickListener: ((View) -> Unit)? = null
    var tapListener: (() -> Unit)? = null

    /**
     * Notified on vertical swipes near the left or right edge.
     */
    var onVerticalEdgeSwipeListener: VerticalSwipeListener? = null

    /**
     * Notified on pinch/zoom scale gesture.
     */
    var onScaleListener: ScaleListener? = null

    /**
     * Receives callbacks on "seek to live" label click.
     */
    var onSeekToLiveClickListener: ((View) -> Unit)? = null

    /*
     * Accumulated double-tap seek offset, committed after a short delay
     */
    private var pendingSeekMs: Long = 0

    /**
     * true while the user drags the time bar
     */
    private var scrubbing = false
    /**
     * Nesting count shared by scrubs and clicks: beginUpdate raises it, endUpdate lowers it, and
     * listeners hear only the 0↔1 transitions.
     */
    private var updateDepth = 0

    /**
     * Has no equality check, so every assignment rewrites the view.
     */
    var isProgressBarVisible = false
        set(value) {
            field = value
            ui.progressBar.visibility = if (value) VISIBLE else GONE
        }

    /**
     * Whether the position is shown as date/time (zero position unixtime + position)
     * instead of the elapsed time
     */
    var isShowPositionAsDateTime = false
        set(value) {
            if (value == field) {
                return
            }
            field = value
            // Reformats the stored position in the new style without waiting for the next position
            // update.
            updateTimeDisplay(positionMs, zeroPositionUnixtimeMs, value)
        }
    /**
     * Added to positionMs only in date/time mode; setProgress resets it to 0.
     */
    private var zeroPositionUnixtimeMs: Long = 0L

    /**
     * One builder per label, cleared and refilled by setTimeText on every call.
     */
    private val positionBuilder = StringBuilder()
    private val durationBuilder = StringBuilder()
    /**
     * Routes the three delayed message kinds to handleMessage on the main thread; returning false
     * lets other messages fall through.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg -> handleMessage(msg) }

    /**
     * Unit appended after the whole-second count in the double-tap offset labels.
     */
    private val secondsUnit: String = getResources().getString(string.seconds)

    /**
     * Used as the background only while the controls are visible; applyControlsVisibility removes
     * it when they are hidden.
     */
    private val controlsBackground: Drawable =
        getResources().getDrawable(color.player_controls_background, getContext().getTheme())!!

    /**
     * Reused for every date/time format so no Calendar is created per update.
     */
    private val calendar: Calendar = Calendar.getInstance()
    private val gestureListener = GestureHandler()
    /**
     * Long-press detection is turned off on the tap detector.
     */
    private val gestureDetector = s(getContext(), gestureListener).apply { setIsLongpressEnabled(false) }
    /**
     * Quick scale is off, so a double tap followed by a drag is not taken as a zoom and double
     * taps stay free for seeking.
     */
    private val scaleDetector =
        ScaleGestureDetector(getContext(), gestureListener).apply { isQuickScaleEnabled = false }
    private val seekListeners: MutableList<SeekListener> = ArrayList()
    private val updateListeners: MutableList<UpdateListener> = ArrayList()
    /**
     * Scrub start raises the update depth, move changes only the position label, and stop either
     * seeks or restores the label.
     */
    private val timeBarListener: TimeBar.OnScrubListener = object : TimeBar.OnScrubListener {
        override fun onScrubStart(timeBar: TimeBar, position: Long) {
            scrubbing = true
            beginUpdate()
        }

        override fun onScrubMove(timeBar: TimeBar, position: Long) {
            // The time bar follows the finger by itself; updateTimeDisplay is suppressed while
            // scrubbing, so the label is written directly here.
            if (scrubbing) {
                updatePositionText(position, zeroPositionUnixtimeMs, isShowPositionAsDateTime)
            }
        }

        override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
            scrubbing = false
            // Seek listeners are notified only if the scrub was not canceled and ended at a
            // different position. The stored position is updated before they are called.
            if (!canceled && positionMs != position) {
                updatePosition(position, zeroPositionUnixtimeMs)
                for (listener in seekListeners) {
                    listener.onSeek(this@PlayerControls, position, false)
                }
            } else if (canceled) {
                // The label followed the finger; it shows the playing position again.
                updateTimeDisplay(positionMs, zeroPositionUnixtimeMs, isShowPositionAsDateTime)
            }
            // Balances the beginUpdate from onScrubStart whether or not the scrub was canceled or
            // moved.
            endUpdate()
        }
    }

    var playbackState = PlaybackState.NOT_PLAYING
        set(value) {
            if (field != value) {
                field = value
                // The mode setter repeats this same mapping when it rebuilds the views.
                if (value == PlaybackState.PLAYBACK_END) {
                    ui.playPauseButton.isSelected = true
                } else {
                    ui.playPauseButton.isSelected = false
                    ui.playPauseButton.isActivated = value == PlaybackState.PLAYING
                }
            }
        }

    /*
     * Current playback position, negative if unknown
     */
    private var positionMs = -1L

    var livePositionMs: Long = -1
        set(value) {
            // Negative input is clamped to 0; a live position of 0 gives the time bar
            // Long.MAX_VALUE as its max position, and a positive one such as 3_600_000 becomes the
            // max. It also becomes the upper limit for double-tap seeks.
            val livePosition = max(0L, value)
            if (livePosition != field) {
                field = livePosition
                ui.timeBar.setLivePosition(livePosition)
                ui.timeBar.setMaxPosition(if (livePosition <= 0) Long.MAX_VALUE else livePosition)
            }
        }

    /**
     * Current stream duration or negative value if unspecified
     */
    var durationMs: Long = -1
        set(value) {
            // Negative input is stored as 0, so the duration label and time bar are set to zero
            // instead of being left unchanged.
            val duration = max(0L, value)
            if (field != duration) {
                field = duration
                if (duration >= 0) {
                    // The duration label is written with the " / " divider in front, after the
                    // position label.
                    setTimeText(ui.durationView, durationBuilder, duration, false, true)
                    ui.timeBar.setDuration(duration)
                }
            }
        }

    var isDurationVisible = true
        set(value) {
            if (value == field) {
                return
            }
            field = value
            // GONE here but INVISIBLE for the time bar and prev/next: GONE removes the view from
            // the layout, INVISIBLE keeps its space.
            ui.durationView.visibility = if (isControlsVisible && value) VISIBLE else GONE
        }

    var isTimeBarVisible = true
        set(value) {
            if (field != value) {
                field = value
                ui.timeBar.visibility = if (isControlsVisible && value) VISIBLE else INVISIBLE
            }
        }

    /**
     * Whether seeking is allowed: enables the time bar and double-tap seek. Initially `true`
     */
    var isSeekAvailable = true
        set(value) {
            if (field != value) {
                field = value
                ui.timeBar.isEnabled = value
                // The LIVE_DVR label depends on seek availability, so the status UI is
                // re-evaluated with the new value; double-tap seeks also check this flag.
                updateStreamStatusUi(streamStatus, value)
            }
        }

    var isPrevAvailable = true
        set(value) {
            if (field != value) {
                field = value
                // INVISIBLE keeps the button's space, so the other buttons in the row do not
                // shift.
                ui.prevButton.visibility = if (isControlsVisible && value) VISIBLE else INVISIBLE
            }
        }

    var isNextAvailable = true
        set(value) {
            if (field != value) {
                field = value
                ui.nextButton.visibility = if (isControlsVisible && value) VISIBLE else INVISIBLE
            }
        }

    var streamStatus = StreamStatus.VOD
        set(value) {
            if (field != value) {
                field = value
                // Passes the current seek flag, because LIVE_DVR shows its label only when seeking
                // is available.
                updateStreamStatusUi(value, isSeekAvailable)
            }
        }

    /**
     * Shows age restriction label while controls are hidden. Initially true
     */
    var isAgeRestrictionVisible = true
        set(value) {
            if (field != value) {
                field = value
                // Same rule as in the ageRestriction setter: visible only while the controls are
                // hidden and a value is set.
                ui.ageRestrictionView.visibility =
                    if (value && !isControlsVisible && ageRestriction != null) VISIBLE else GONE
            }
        }

    var isPipAvailable = true
        set(value) {
            if (value != field) {
                field = value
                ui.pipButton.visibility = if (isControlsVisible && value) VISIBLE else GONE
            }
        }

    var isFullscreenButtonVisible = true
        set(value) {
            if (field != value) {
                field = value
                ui.fullscreenButton.visibility = if (isControlsVisible && value) VISIBLE else GONE
            }
        }

    var isFullscreen = true
        set(value) {
            if (field != value) {
                field = value
                // True shows the exit icon and false shows the enter icon.
                ui.fullscreenButton.setImageResource(
                    if (value) drawable.ic_fullscreen_exit else drawable.ic_fullscreen
                )
            }
        }

    var audioButtonState = IconButtonState.HIDDEN
        set(value) {
            if (value == field) {
                return
            }
            field = value
            // The audio button may be missing from the layout; updateIconButton returns early on
            // null.
            updateIconButton(ui.audioButton, isControlsVisible, value)
        }

    var isVideoQualityButtonVisible = true
        set(value) {
            if (field != value) {
                field = value
                // Optional view: the flag is stored even when the current layout has no quality
                // button.
                ui.videoQualityButton?.visibility = if (isControlsVisible && value) VISIBLE else GONE
            }
        }

    var videoQuality = VideoQuality.UNKNOWN
        set(value) {
            if (field != value) {
                field = value
                // The icon resource comes from VideoQualityIcons.iconOf for the stored quality.
                ui.videoQualityButton?.setImageResource(VideoQualityIcons.iconOf(value))
            }
        }

    var cameraButtonState = IconButtonState.HIDDEN
        set(value) {
            if (value == field) {
                return
            }
            field = value
            updateIconButton(ui.cameraButton, isControlsVisible, value)
        }

    /**
     * Checked at scale begin and on each scale step, so it touches no view and needs no setter.
     */
    var isScaleGestureEnabled = true

    /**
     * Layout variant of the controls; changing it inflates the matching layout and restores the current state on it
     */
    var mode = Mode.COMPACT
        set(value) {
            // The !initialized clause forces the first run from init even when the value equals
            // the default.
            if (field != value || !initialized) {
                field = value
                // The old views are dropped and the chosen layout is inflated directly into this
                // view.
                removeAllViews()
                when (value) {
                    Mode.FULL -> View.inflate(getContext(), layout.player_controls_full, this)
                    Mode.COMPACT -> View.inflate(getContext(), layout.player_controls_compact, this)
                }
                if (initialized) {
                    // Detaches the time-bar listener and click callbacks from the outgoing views
                    // before ui is replaced.
                    clearClickListeners(ui)
                }
                ui = ControlViews(this)
                setListeners(ui)
                // Setters return early when a value is unchanged, so reassigning them would write
                // nothing; each piece of stored state is written to the new views directly here
                // instead.
                applyControlsVisibility(ui, isControlsVisible)
                val state = playbackState
                if (state == PlaybackState.PLAYBACK_END) {
                    ui.playPauseButton.isSelected = true
                } else {
                    ui.playPauseButton.isSelected = false
                    ui.playPauseButton.isActivated = state == PlaybackState.PLAYING
                }
                ui.progressBar.visibility = if (isProgressBarVisible) VISIBLE else GONE
                // Scrubbing state carries over, so if a scrub was in progress the new time bar is
                // not given the position yet.
                updateTimeDisplay(positionMs, zeroPositionUnixtimeMs, isShowPositionAsDateTime)
                val livePosition = livePositionMs
                ui.timeBar.setLivePosition(livePosition)
                // Same live-edge rule as the livePositionMs setter: 0 or less gives
                // Long.MAX_VALUE.
                ui.timeBar.setMaxPosition(if (livePosition <= 0) Long.MAX_VALUE else livePosition)
                val duration = durationMs
                // durationMs is stored clamped at 0 or more, so the guard passes once the setter
                // has run.
                if (duration >= 0) {
                    setTimeText(ui.durationView, durationBuilder, duration, false, true)
                    ui.timeBar.setDuration(duration)
                }
                ui.timeBar.isEnabled = isSeekAvailable
                updateStreamStatusUi(streamStatus, isSeekAvailable)
                val restriction = ageRestriction
                ui.ageRestrictionView.text = if (restriction != null) "$restriction+" else null
                ui.ageRestrictionView.visibility =
                    if (isAgeRestrictionVisible && !isControlsVisible && restriction != null) VISIBLE else GONE
                ui.videoQualityButton?.setImageResource(VideoQualityIcons.iconOf(videoQuality))
                ui.fullscreenButton.setImageResource(
                    if (isFullscreen) drawable.ic_fullscreen_exit else drawable.ic_fullscreen
                )
                val currentTitle = title
                val titleView = ui.titleView
                if (titleView != null) {
                    titleView.text = currentTitle
                    titleView.visibility = if (isControlsVisible && currentTitle != null) VISIBLE else GONE
                }
                // Fresh indicator backgrounds are built for each inflation; both share one color
                // list, and the boolean argument differs between rewind and forward.
                val colorStateList: ColorStateList = getContext().getColorStateList(color.seek_indicator)
                ui.rewindIcon.background = SeekIndicatorDrawable(colorStateList, false)
                ui.forwardIcon.background = SeekIndicatorDrawable(colorStateList, true)
                // Indicators start hidden on new views even if a seek indicator was showing on the
                // old ones.
                hideRewindIndicator()
                hideForwardIndicator()
                val castButton = ui.castButton
                if (castButton != null) {
                    // Only layouts that contain a cast button have it wired up through the Cast
                    // framework.
                    CastButtonFactory.setUpMediaRouteButton(getContext(), castButton)
                }
            }
        }

    init {
        val array: TypedArray =
            context.obtainStyledAttributes(attrs, styleable.PlayerControls, defStyleAttr, defStyleRes)
        // Attribute value 0 selects COMPACT and 1 selects FULL; any other value makes init throw
        // AssertionError.
        val modeIndex = array.getInt(styleable.PlayerControls_mode, 0)
        // The array is recycled before mode is set because only the index is needed.
        array.recycle()
        mode = when (modeIndex) {
            0 -> Mode.COMPACT
            1 -> Mode.FULL
            else -> throw AssertionError()
        }
        // From here on, mode changes clear the old views' listeners before re-inflating.
        initialized = true
    }

    fun addSeekListener(listener: SeekListener) {
        // Duplicates are allowed: a listener added twice is notified twice per seek.
        seekListeners.add(listener)
    }

    fun removeSeekListener(listener: SeekListener) {
        // Removes one occurrence only; a listener added twice must be removed twice.
        seekListeners.remove(listener)
    }

    fun addUpdateListener(listener: UpdateListener) {
        updateListeners.add(listener)
    }

    fun removeUpdateListener(listener: UpdateListener) {
        updateListeners.remove(listener)
    }

    /**
     * Notifies update listeners when the outermost interaction starts
     */
    private fun beginUpdate() {
        // For example, a scrub start takes the depth from 0 to 1 and fires start; a click during
        // the scrub goes 1→2→1 and fires nothing; the scrub stop takes it from 1 to 0 and fires
        // end.
        if (++updateDepth == 1) {
            for (listener in updateListeners) {
                listener.onUpdateStart(this)
            }
        }
    }

    /**
     * Notifies update listeners when the outermost interaction ends
     */
    private fun endUpdate() {
        if (--updateDepth == 0) {
            for (listener in updateListeners) {
                listener.onUpdateEnd(this)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        // The scale detector is called outside the || so it sees every event, including ones the
        // tap detector consumes; it runs first, so the scaling flag is current when onScroll runs.
        val handledByScale = scaleDetector.onTouchEvent(event)
        return gestureDetector.onTouchEvent(event) || handledByScale
    }

    private fun formatSeekOffset(timeOffsetMs: Long): String {
        // toSeconds truncates toward zero: 20_000 gives "+20 <unit>", -10_000 gives "-10 <unit>"
        // (the minus comes from the number), and 0 gives "0 <unit>".
        val delta = TimeUnit.MILLISECONDS.toSeconds(timeOffsetMs)
        var value = "$delta $secondsUnit"
        if (delta > 0) {
            value = "+$value"
        }
        return value
    }

    private fun isInForwardSeekArea(x: Float): Boolean {
        // Bounds are strict, so an x exactly on the icon's left or right edge is outside the area.
        return x > ui.forwardIcon.left && x < ui.forwardIcon.right
    }

    private fun isInRewindSeekArea(x: Float): Boolean {
        return x > ui.rewindIcon.left && x < ui.rewindIcon.right
    }

    /**
     * Returns index of the seek area under [x]: [REWIND_SEEK_AREA_INDEX], [FORWARD_SEEK_AREA_INDEX]
     * or [DEFAULT_SEEK_AREA_INDEX] if none
     */
    private fun seekZoneAt(x: Float): Int {
        // Rewind is checked first, so it wins if the two areas overlap.
        return if (isInRewindSeekArea(x)) {
            REWIND_SEEK_AREA_INDEX
        } else if (isInForwardSeekArea(x)) {
            FORWARD_SEEK_AREA_INDEX
        } else {
            DEFAULT_SEEK_AREA_INDEX
        }
    }

    private fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // Fires 800 ms after the last accepted double-tap seek.
            MSG_COMMIT_PENDING_SEEK -> commitPendingSeek()
            MSG_HIDE_REWIND_INDICATOR -> hideRewindIndicatorDelayed()
            MSG_HIDE_FORWARD_INDICATOR -> hideForwardIndicatorDelayed()
            else -> return false
        }
        return true
    }

    private fun hideForwardIndicatorDelayed() {
        handler.removeMessages(MSG_HIDE_REWIND_INDICATOR)
        hideForwardIndicator()
    }

    private fun hideForwardIndicator() {
        // Hides the icon, overlay and label together; the rewind side below does the same for its
        // three views.
        ui.forwardIcon.visibility = INVISIBLE
        ui.forwardOverlay.visibility = INVISIBLE
        ui.forwardLabel.visibility = INVISIBLE
    }

    private fun hideRewindIndicatorDelayed() {
        handler.removeMessages(MSG_HIDE_REWIND_INDICATOR)
        hideRewindIndicator()
    }

    private fun hideRewindIndicator() {
        ui.rewindIcon.visibility = INVISIBLE
        ui.rewindOverlay.visibility = INVISIBLE
        ui.rewindLabel.visibility = INVISIBLE
    }

    /**
     * Applies the offset that accumulated in seekByTap; pendingSeekMs is reset at the end even
     * when seeking has been turned off in the meantime, so the offset is dropped in that case.
     */
    private fun commitPendingSeek() {
        if (isSeekAvailable) {
            val sliderMax = if (livePositionMs <= 0) durationMs else livePositionMs
            // Only the upper limit is applied here because seekByTap already limits the lower end;
            // for example, position 50_000 with pending 30_000 and duration 60_000 seeks to
            // 60_000.
            updatePosition(min(sliderMax, positionMs + pendingSeekMs), zeroPositionUnixtimeMs)
            // Listeners receive the stored position after updatePosition, which is the clamped
            // target.
            val playerPosition = positionMs
            for (listener in seekListeners) {
                listener.onSeek(this, playerPosition, true)
            }
        }
        pendingSeekMs = 0
    }

    /**
     * Performs seek by tap
     * @param seekArea performs this area seek. One of [DEFAULT_SEEK_AREA_INDEX], [REWIND_SEEK_AREA_INDEX], [FORWARD_SEEK_AREA_INDEX]
     */
    private fun seekByTap(event: MotionEvent, seekArea: Int) {
        // The live edge is the limit when it is positive, otherwise the duration.
        val sliderMax = if (livePositionMs <= 0) durationMs else livePositionMs
        val seekOffsetMs: Long = 10000
        when (seekArea) {
            FORWARD_SEEK_AREA_INDEX -> {
                if (positionMs >= sliderMax) {
                    return  // cannot go further
                }
                // Changing direction starts over instead of cancelling out: a pending -20_000
                // followed by a forward tap becomes +10_000.
                pendingSeekMs = if (pendingSeekMs < 0) seekOffsetMs else pendingSeekMs + seekOffsetMs
            }
            REWIND_SEEK_AREA_INDEX -> {
                if (positionMs == 0L) {
                    return  // cannot rewind further
                }
                // Same reset for rewind: a pending +20_000 followed by a rewind tap becomes
                // -10_000.
                pendingSeekMs = if (pendingSeekMs > 0) -seekOffsetMs else pendingSeekMs - seekOffsetMs
            }
            DEFAULT_SEEK_AREA_INDEX -> return
        }
        // With an unknown position (-1) the offset is kept, but nothing is shown or scheduled.
        if (positionMs > -1) {
            // Keeps the target inside 0 to sliderMax: position 5_000 with pending -10_000 gives
            // -5_000; position 55_000, limit 60_000 and pending +10_000 gives +5_000, shown as
            // "+5".
            pendingSeekMs = max(-positionMs, min(pendingSeekMs, sliderMax - positionMs))
            // Each tap restarts the 800 ms timer, so a quick series of taps ends in one combined
            // seek.
            handler.removeMessages(MSG_COMMIT_PENDING_SEEK)
            showSeekIndicator(pendingSeekMs, event.x, event.y)
            handler.sendEmptyMessageDelayed(MSG_COMMIT_PENDING_SEEK, 800)
        }
    }

    /**
     * Hide timers are 850 ms, just longer than the 800 ms commit delay, so the label is still
     * shown when the seek is sent.
     */
    private fun showSeekIndicator(offsetMs: Long, x: Float, y: Float) {
        handler.removeMessages(MSG_HIDE_REWIND_INDICATOR)
        handler.removeMessages(MSG_HIDE_FORWARD_INDICATOR)
        val icon: View
        val overlay: View
        val label: TextView
        // The sign picks the side; an offset of 0 (for example, one clamped at the end) uses the
        // forward side.
        if (offsetMs < 0) {
            hideForwardIndicator()
            handler.sendEmptyMessageDelayed(MSG_HIDE_REWIND_INDICATOR, 850)
            icon = ui.rewindIcon
            overlay = ui.rewindOverlay
            label = ui.rewindLabel
        } else {
            hideRewindIndicator()
            handler.sendEmptyMessageDelayed(MSG_HIDE_FORWARD_INDICATOR, 850)
            icon = ui.forwardIcon
            overlay = ui.forwardOverlay
            label = ui.forwardLabel
        }
        icon.visibility = VISIBLE
        overlay.visibility = VISIBLE
        label.visibility = VISIBLE
        label.text = formatSeekOffset(offsetMs)
        // replay the press effect at the touch point
        val background = icon.background
        // Moving from focused to pressed with the hotspot set at the touch point lets the
        // background restart its pressed effect at each tap, even while it is already shown.
        background.setState(FOCUSED_ENABLED_STATE)
        background.setHotspot(x - icon.left, y - icon.top)
        background.setState(PRESSED_FOCUSED_ENABLED_STATE)
    }

    /**
     * Every button handler follows this pattern: start and end are sent to update listeners (only
     * when not nested) before the app's click callback runs.
     */
    private fun onPlayPauseClick(view: View) {
        beginUpdate()
        endUpdate()
        val listener: ((View) -> Unit)? = onPlayPauseClickListener
        listener?.invoke(view)
    }

    private fun onPrevClick(view: View) {
        beginUpdate()
        endUpdate()
        val listener: ((View) -> Unit)? = onPrevClickListener
        listener?.invoke(view)
    }

    private fun onNextClick(view: View) {
        beginUpdate()
        endUpdate()
        val listener: ((View) -> Unit)? = onNextClickListener
        listener?.invoke(view)
    }

    private fun onSeekToLiveClick(view: View) {
        beginUpdate()
        endUpdate()
        // Reached only while the label is clickable, which updateStreamStatusUi allows for
        // LIVE_DVR alone.
        onSeekToLiveClickListener?.invoke(view)
    }

    private fun onFullscreenClick(view: View) {
        beginUpdate()
        endUpdate()
        val listener: ((View) -> Unit)? = onFullscreenClickListener
        listener?.invoke(view)
    }

    private fun onPipClick(view: View) {
        beginUpdate()
        endUpdate()
        val listener: ((View) -> Unit)? = onPipClickListener
        listener?.invoke(view)
    }

    private fun onMoreClick(view: View) {
        beginUpdate()
        endUpdate()
        val listener: ((View) -> Unit)? = onMoreClickListener
        listener?.invoke(view)
    }

    private fun onAudioClick(view: View) {
        beginUpdate()
        endUpdate()
        val listener: ((View) -> Unit)? = onAudioClickListener
        listener?.invoke(view)
    }

    private fun onVideoQualityClick(view: View) {
        beginUpdate()
        endUpdate()
        val listener: ((View) -> Unit)? = onVideoQualityClickListener
        listener?.invoke(view)
    }

    private fun onCameraClick(view: View) {
        beginUpdate()
        endUpdate()
        val listener: ((View) -> Unit)? = onCameraClickListener
        listener?.invoke(view)
    }

    /**
     * Shows the playing position and the stream's duration; a live stream on air shows its label.
     */
    fun setProgress(positionMs: Long, durationMs: Long, isLive: Boolean) {
        // Negative durations are stored as 0 by the durationMs setter.
        this.durationMs = durationMs
        // Only VOD or LIVE_ON_AIR can be chosen here; LIVE_DVR is set through streamStatus.
        streamStatus = if (isLive) StreamStatus.LIVE_ON_AIR else StreamStatus.VOD
        // The zero point is reset to 0, so date/time mode shows the position alone.
        updatePosition(positionMs, 0L)
    }

    /**
     * Sets current playing position and its zero point
     * @param positionMs position in ms
     * @param zeroPositionUnixtimeMs zero point as unixtime
     */
    fun updatePosition(positionMs: Long, zeroPositionUnixtimeMs: Long) {
        // Does nothing when both values are unchanged, so repeated identical updates cost nothing.
        if (this.positionMs != positionMs || this.zeroPositionUnixtimeMs != zeroPositionUnixtimeMs) {
            this.positionMs = positionMs
            this.zeroPositionUnixtimeMs = zeroPositionUnixtimeMs
            updateTimeDisplay(positionMs, zeroPositionUnixtimeMs, isShowPositionAsDateTime)
        }
    }

    private fun updateTimeDisplay(positionMs: Long, zeroPositionUnixtimeMs: Long, showAsDateTime: Boolean) {
        // the time bar is driven by the user while scrubbing
        if (!scrubbing) {
            updatePositionText(positionMs, zeroPositionUnixtimeMs, showAsDateTime)
            ui.timeBar.setPosition(max(0L, positionMs))
        }
    }

    private fun updatePositionText(positionMs: Long, zeroPositionUnixtimeMs: Long, showAsDateTime: Boolean) {
        if (!showAsDateTime) {
            setTimeText(ui.positionView, positionBuilder, positionMs, false, false)
        } else {
            // Date/time mode formats the zero point plus the position as calendar time; for
            // example, position 90_000 shows the zero point plus 90 seconds.
            setTimeText(ui.positionView, positionBuilder, zeroPositionUnixtimeMs + positionMs, true, false)
        }
    }

    private fun setTimeText(
        textView: TextView,
        textBuilder: StringBuilder,
        timeMs: Long,
        isTimeUnixtime: Boolean,
        withDivider: Boolean
    ) {
        // The old length is read before the builder is refilled so a length change can be
        // detected.
        val oldLength = textView.length()
        textBuilder.clear()
        if (withDivider) {
            textBuilder.append(" / ")
        }
        if (isTimeUnixtime) {
            calendar.timeInMillis = timeMs
            TimeFormat.appendDateTime(textBuilder, calendar)
        } else {
            TimeFormat.appendDuration(textBuilder, timeMs)
        }
        var newLength = textBuilder.length
        // minWidth is recomputed only when the text length changes, not on every tick.
        if (newLength != oldLength) {
            // minimum width from a template of the same length, so the label keeps its width while digits change
            if (withDivider) {
                // Removes the three characters of " / " so the length is matched against the bare
                // time templates.
                newLength -= 3
            }
            // Lengths 5, 7 and 8 pick "44:44", "4:44:44" and "44:44:44"; any other length falls
            // back to "44:44".
            var widthTemplate = timeFormats.firstOrNull { it.length == newLength } ?: timeFormats[0]
            if (withDivider) {
                widthTemplate = " / $widthTemplate"
            }
            // Both labels are measured with positionView's paint, so the duration label's width
            // assumes the same text style.
            textView.minWidth = ui.positionView.paint.measureText(widthTemplate).toInt()
        }
        textView.text = textBuilder
    }

    private fun updateStreamStatusUi(status: StreamStatus, seekAvailable: Boolean) {
        when (status) {
            // The label text and icon keep whatever the last live status set; showLiveLabel below
            // hides the label for VOD.
            StreamStatus.VOD -> ui.timeBar.isActivated = false
            StreamStatus.LIVE_ON_AIR -> {
                ui.liveLabel.setText(string.live_on_air)
                ui.liveLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable.ic_live, 0, 0, 0)
                ui.timeBar.isActivated = true
            }
            StreamStatus.LIVE_DVR -> {
                ui.liveLabel.setText(string.live_dvr)
                ui.liveLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable.ic_live_dvr, 0, 0, 0)
                ui.timeBar.isActivated = false
            }
        }
        // the status label is shown only while the controls are shown and
        // the stream is LIVE_ON_AIR or a seekable LIVE_DVR
        val showLiveLabel = isControlsVisible && (status == StreamStatus.LIVE_ON_AIR
                || seekAvailable && status == StreamStatus.LIVE_DVR)
        ui.liveLabel.visibility = if (showLiveLabel) VISIBLE else GONE
        // Only the DVR label accepts clicks; it leads to onSeekToLiveClick.
        ui.liveLabel.isClickable = status == StreamStatus.LIVE_DVR
    }

    private fun setListeners(ui: ControlViews) {
        ui.timeBar.addListener(timeBarListener)
        ui.playPauseButton.setOnClickListener { view -> onPlayPauseClick(view) }
        ui.prevButton.setOnClickListener { view -> onPrevClick(view) }
        ui.nextButton.setOnClickListener { view -> onNextClick(view) }
        ui.liveLabel.setOnClickListener { view -> onSeekToLiveClick(view) }
        ui.fullscreenButton.setOnClickListener { view -> onFullscreenClick(view) }
        ui.pipButton.setOnClickListener { view -> onPipClick(view) }
        // Optional buttons are wired only when the inflated layout contains them.
        ui.moreButton?.setOnClickListener { view -> onMoreClick(view) }
        ui.audioButton?.setOnClickListener { view -> onAudioClick(view) }
        ui.videoQualityButton?.setOnClickListener { view -> onVideoQualityClick(view) }
        ui.cameraButton?.setOnClickListener { view -> onCameraClick(view) }
    }

    private fun clearClickListeners(ui: ControlViews) {
        // Mirror of setListeners, run on the outgoing views in the mode setter.
        ui.timeBar.removeListener(timeBarListener)
        ui.playPauseButton.setOnClickListener(null)
        ui.prevButton.setOnClickListener(null)
        ui.nextButton.setOnClickListener(null)
        ui.liveLabel.setOnClickListener(null)
        ui.fullscreenButton.setOnClickListener(null)
        ui.pipButton.setOnClickListener(null)
        ui.moreButton?.setOnClickListener(null)
        ui.audioButton?.setOnClickListener(null)
        ui.videoQualityButton?.setOnClickListener(null)
        ui.cameraButton?.setOnClickListener(null)
    }

    private fun applyControlsVisibility(ui: ControlViews, controlsVisible: Boolean) {
        // Views without their own flag use plain visible/invisible; the others combine their flag
        // with controlsVisible.
        val visibility = if (controlsVisible) VISIBLE else INVISIBLE
        ui.playPauseButton.visibility = visibility
        ui.prevButton.visibility = if (controlsVisible && isPrevAvailable) VISIBLE else INVISIBLE
        ui.nextButton.visibility = if (controlsVisible && isNextAvailable) VISIBLE else INVISIBLE
        ui.fullscreenButton.visibility = if (controlsVisible && isFullscreenButtonVisible) VISIBLE else GONE
        ui.pipButton.visibility = if (controlsVisible && isPipAvailable) VISIBLE else GONE
        updateIconButton(ui.audioButton, controlsVisible, audioButtonState)
        ui.videoQualityButton?.visibility =
            if (controlsVisible && isVideoQualityButtonVisible) VISIBLE else GONE
        updateIconButton(ui.cameraButton, controlsVisible, cameraButtonState)
        ui.castButton?.visibility = visibility
        ui.timeBar.visibility = if (controlsVisible && isTimeBarVisible) VISIBLE else INVISIBLE
        ui.positionView.visibility = visibility
        ui.durationView.visibility = if (controlsVisible && isDurationVisible) VISIBLE else GONE
        ui.liveLabel.visibility =
            if (controlsVisible && (streamStatus == StreamStatus.LIVE_ON_AIR
                        || isSeekAvailable && streamStatus == StreamStatus.LIVE_DVR)) VISIBLE else GONE
        // Inverse of the others: the age label shows only while the controls are hidden.
        ui.ageRestrictionView.visibility =
            if (isAgeRestrictionVisible && !controlsVisible && ageRestriction != null) VISIBLE else GONE
        ui.moreButton?.visibility = visibility
        ui.titleView?.visibility = if (controlsVisible && title != null) VISIBLE else GONE
        setBackground(if (controlsVisible) controlsBackground else null)
    }

    private fun updateIconButton(button: View?, visible: Boolean, state: IconButtonState) {
        if (button == null) {
            return
        }
        // HIDDEN or hidden controls give GONE; NOT_AVAILABLE stays visible but activated.
        button.visibility = if (visible && state != IconButtonState.HIDDEN) VISIBLE else GONE
        button.isActivated = state == IconButtonState.NOT_AVAILABLE
    }

    /**
     * Shared state: verticalScrollActive is reset on every down and blocks scale begin, and
     * scaling blocks scroll handling, so a gesture becomes either an edge swipe or a pinch.
     */
    private inner class GestureHandler : GestureDetector.SimpleOnGestureListener(),
        ScaleGestureDetector.OnScaleGestureListener {
        private var verticalScrollActive = false
        private var scaleFactor = 1f
        private var scaling = false

        override fun onDoubleTap(event: MotionEvent): Boolean {
            // Only the first double tap goes through here; later quick taps are handled in
            // onSingleTapConfirmed while the commit message is pending.
            if (isSeekAvailable) {
                val seekArea = seekZoneAt(event.x)
                if (seekArea != DEFAULT_SEEK_AREA_INDEX) {
                    seekByTap(event, seekArea)
                }
            }
            return super.onDoubleTap(event)
        }

        override fun onDown(e: MotionEvent): Boolean {
            verticalScrollActive = false
            // Returning true on down keeps the detector receiving the rest of the gesture.
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            if (!verticalScrollActive && isScaleGestureEnabled) {
                // Starts the product from the first event's factor.
                scaleFactor = detector.scaleFactor
                scaling = true
                return true
            }
            return false
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (!isScaleGestureEnabled) {
                return false
            }
            scaleFactor *= detector.scaleFactor
            if (scaleFactor < 1 / 1.2f || scaleFactor > 1.2f) {
                onScaleListener?.onScale2(scaleFactor)
                // Resets after each report, so a long pinch yields a series of reports, each past
                // the 1.2 or 1/1.2 limit.
                scaleFactor = 1f
            }
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            scaling = false
        }

        override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
            if (!verticalScrollActive) {
                // A single tap over a seek area counts as another seek tap only while a commit is
                // pending; otherwise every confirmed tap goes to tapListener.
                val seekArea = if (isSeekAvailable
                    && handler.hasMessages(MSG_COMMIT_PENDING_SEEK)
                ) seekZoneAt(event.x) else DEFAULT_SEEK_AREA_INDEX
                if (seekArea != DEFAULT_SEEK_AREA_INDEX) {
                    seekByTap(event, seekArea)
                } else {
                    tapListener?.invoke()
                }
            }
            return super.onSingleTapConfirmed(event)
        }

        /**
         * Reports mostly vertical scrolls that start outside the central half of the width
         * and away from the top and bottom 5% of the height
         */
        override fun onScroll(
            e1: MotionEvent?, e2: MotionEvent?,
            distanceX: Float, distanceY: Float
        ): Boolean {
            if (e1 != null && e2 != null && !scaling) {
                // Decided on the first qualifying scroll event and then kept until the next down;
                // while not yet active, each event is checked again.
                if (!verticalScrollActive) {
                    // Width 1000 without padding gives edge zones x ≤ 250 and x ≥ 750; height 600
                    // gives a start-y range of 30 to 570.
                    val minThreshold = width * 0.25f + paddingLeft
                    val maxThreshold = width - width * 0.25f - paddingRight
                    val maxTopThreshold = maxOf((height * 0.05f), paddingTop.toFloat())
                    val maxBottomThreshold = maxOf(height - height * 0.05f, paddingBottom.toFloat())
                    // The vertical move must be more than five times the horizontal; the
                    // horizontal check uses the current x (e2) and the vertical check uses the
                    // starting y (e1).
                    verticalScrollActive = abs(distanceX) * 5f < abs(distanceY) && ((e2.x <= minThreshold
                            || e2.x >= maxThreshold) && e1.y >= maxTopThreshold && e1.y <= maxBottomThreshold
                            )
                }
                if (!verticalScrollActive) {
                    return false
                }
                // GestureDetector reports distance as previous minus current, so moving up is
                // positive; a 30 px upward step on a 600 px height gives 0.05.
                onVerticalEdgeSwipeListener?.onVerticalSwipe(distanceY / height)
                return true
            }
            return false
        }
    }

    /**
     * Looks up all views once per inflation; fields typed with ? are the ones a layout may omit,
     * and the others are expected in both layouts.
     */
    private class ControlViews(private val root: ViewGroup) {
        val ageRestrictionView = root.findViewById<TextView>(id.age_restriction)
        val nextButton = root.findViewById<ImageView>(id.next)
        val fullscreenButton = root.findViewById<ImageView>(id.fullscreen)
        val pipButton = root.findViewById<ImageView>(id.pip)

        // optional views, not every layout contains them
        val moreButton: ImageView? = root.findViewById(id.more)
        val audioButton: ImageView? = root.findViewById(id.audio)
        val videoQualityButton: ImageView? = root.findViewById(id.video_quality)
        val cameraButton: ImageView? = root.findViewById(id.camera)
        val castButton: MediaRouteButton? = root.findViewById(id.cast)

        val playPauseButton = root.findViewById<ImageView>(id.play_pause)
        val progressBar = root.findViewById<ProgressBar>(id.progress_bar)
        val positionView = root.findViewById<TextView>(id.position)
        val durationView = root.findViewById<TextView>(id.duration)
        val prevButton = root.findViewById<ImageView>(id.prev)
        val liveLabel = root.findViewById<TextView>(id.live_label)
        val timeBar = root.findViewById<PlayerTimeBar>(id.time_bar)
        val titleView: TextView? = root.findViewById(id.title)
        val rewindIcon = root.findViewById<View>(id.rewind_icon)
        val rewindOverlay = root.findViewById<View>(id.rewind_overlay)
        val rewindLabel = root.findViewById<TextView>(id.rewind_label)
        val forwardIcon = root.findViewById<View>(id.forward_icon)
        val forwardOverlay = root.findViewById<View>(id.forward_overlay)
        val forwardLabel = root.findViewById<TextView>(id.forward_label)
    }

    private companion object {
        /**
         * Applied to the seek indicator background to restart its pressed effect at the touch
         * point.
         */
        private val PRESSED_FOCUSED_ENABLED_STATE = intArrayOf(
            android.R.attr.state_pressed, android.R.attr.state_focused, android.R.attr.state_enabled
        )
        private val FOCUSED_ENABLED_STATE = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused)

        /**
         * Width templates for formatted lengths of 5, 7 and 8 characters, matched by length in
         * setTimeText.
         */
        private val timeFormats = arrayOf(
            "44:44", "4:44:44", "44:44:44"
        )

        /**
         * Seek area results of seekZoneAt; they share the values 0–2 with the message codes below
         * but are never compared with them.
         */
        private const val DEFAULT_SEEK_AREA_INDEX = 0
        private const val FORWARD_SEEK_AREA_INDEX = 1
        private const val REWIND_SEEK_AREA_INDEX = 2
        /**
         * Message codes for the main-thread handler, sent delayed and cancelled with
         * removeMessages.
         */
        private const val MSG_COMMIT_PENDING_SEEK = 0
        private const val MSG_HIDE_REWIND_INDICATOR = 1
        private const val MSG_HIDE_FORWARD_INDICATOR = 2
    }
}
