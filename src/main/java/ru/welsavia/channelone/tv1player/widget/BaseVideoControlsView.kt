/*
 * Implements VideoPanel as a RelativeLayout base for subclasses. It keeps its own shown/hidden
 * flag, passes show and hide on to a toolbar listener, and reports user interaction to an actions
 * listener. In non-TV mode, touches seen in dispatchTouchEvent become start/stop interaction calls
 * that say whether the gesture was a tap or a drag. Key input is reported only in TV mode. Both
 * listeners start as empty defaults from VideoPanel and are replaced through
 * onActionsListenerChanged and setToolbarListener; release puts the actions default back.
 * initialize runs once after inflation and reads isTvPlayer at that moment.
 */
package ru.welsavia.channelone.tv1player.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import android.widget.TextView
import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.player.VideoPanel
import ru.welsavia.channelone.tv1player.util.Loggi
import kotlin.math.abs
import kotlin.math.max

open class BaseVideoControlsView : RelativeLayout, VideoPanel {
    /**
     * Panel-state flag returned by isVisible, set by the show*State methods and cleared by hide;
     * it is separate from the View visibility that show, gone and release change.
     */
    private var visible = false
    /**
     * Distance in pixels, taken from the system touch slop, that a gesture must reach on either
     * axis to stop counting as a tap; it stays zero until initialize runs.
     */
    private var touchSlop = 0f
    /**
     * Raw screen coordinates of the last ACTION_DOWN, used as the origin for the slop check.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Set true on ACTION_DOWN and stays true until a move reaches touchSlop.
     */
    private var isClick = false
    protected var isTvPlayer = false
        set(value) {
            field = value
        }

    protected var isEnabledRequestFocus = false

    protected var actionsListener = VideoPanel.emptyActionsListener
    private var valvoroPlayerToolbarListener = VideoPanel.emptyValvoroToolbarListener

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    override fun showSeekState() {
        visible = true
        valvoroPlayerToolbarListener.show()
    }

    override fun showEmptyState() {
        visible = true
        valvoroPlayerToolbarListener.show()
    }

    override fun showPlayState() {
        Loggi.d("showPlayState ${javaClass.simpleName}")
        visible = true
        valvoroPlayerToolbarListener.show()
    }

    override fun showPauseState() {
        visible = true
        valvoroPlayerToolbarListener.show()
    }

    override fun showStopState() {
        visible = true
        valvoroPlayerToolbarListener.show()
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun setBufferInfo(percent: Int) {}

    override fun hasSubtitles(hasSubtitles: Boolean) {}

    override fun setSubtitle(subtitle: Subtitle?) {}

    override fun setProgramTitle(title: String?) {
        findViewById<TextView>(R.id.program_title)?.text = title
    }

    override fun gone() {
        visibility = GONE
    }

    override fun release() {
        visibility = GONE
        actionsListener = VideoPanel.emptyActionsListener
    }

    override fun hide() {
        visible = false
        valvoroPlayerToolbarListener.hide()
    }

    /**
     * Changes only View visibility; isVisible keeps whatever the last show*State or hide call
     * left.
     */
    override fun show() {
        visibility = VISIBLE
    }

    override fun disable() {
        isEnabled = false
    }

    override fun enable() {
        isEnabled = true
    }

    override fun isVisible(): Boolean {
        return visible
    }

    override fun onActionsListenerChanged(listener: VideoPanel.Actions) {
        actionsListener = listener
    }

    override fun setIsTvPlayer(isTvPlayer: Boolean) {
        this.isTvPlayer = isTvPlayer
    }

    override fun setIsEnabledRequestFocus(isEnabledRequestFocus: Boolean) {
        this.isEnabledRequestFocus = isEnabledRequestFocus
    }

    override fun showMuteState(mute: Boolean) {}

    override fun setQualityButtonVisibility(isVisible: Boolean) {}

    override fun setToolbarListener(listener: ValvoroPlayerToolbarListener) {
        this.valvoroPlayerToolbarListener = listener
    }

    /**
     * Because this runs from onFinishInflate, a later setIsTvPlayer call does not change the focus
     * and click flags set here.
     */
    protected open fun initialize() {
        if (!isTvPlayer) {
            isFocusable = true
            isFocusableInTouchMode = true
            isClickable = true
        }
        touchSlop = ViewConfiguration.get(
            context
        ).scaledTouchSlop.toFloat()
    }

    private fun processTouchEvent(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_DOWN) {
            isClick = true
            downX = event.rawX
            downY = event.rawY
            actionsListener.onStartInteractionWithPanel()
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            // Example: with touchSlop 8, a down at (100,100) and a move to (105,109) give
            // max(5,9)=9, so the gesture no longer counts as a tap.
            if (calculateMaxDistance(event) >= touchSlop) {
                isClick = false
            }
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            // A tap is reported only for ACTION_UP when no move reached the slop; ACTION_CANCEL
            // always reports false.
            actionsListener.onStopInteractionWithPanel(isClick && event.action == MotionEvent.ACTION_UP)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (isTvPlayer)
            // Fires for every key event that passes through, both down and up, before normal
            // dispatch.
            actionsListener.onContinueInteractionWithPanel()
        return super.dispatchKeyEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (isTvPlayer) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                actionsListener.onStartInteractionWithPanel()
            }
            // Start and stop are reported back to back, and for keys the stop never flags a tap.
            actionsListener.onStopInteractionWithPanel(false)
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun calculateMaxDistance(event: MotionEvent): Float {
        return max(abs(downX - event.rawX), abs(downY - event.rawY))
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only observes the event; the result still comes from normal dispatch, so children keep
        // receiving touches.
        if (!isTvPlayer) processTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }
}
