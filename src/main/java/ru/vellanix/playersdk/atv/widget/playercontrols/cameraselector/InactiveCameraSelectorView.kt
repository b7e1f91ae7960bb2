/*
 * Card view for a camera that has not started, showing its title and the time left until
 * streamStartTimeMs, measured against SystemClock.elapsedRealtime. While attached and visible it
 * refreshes that text every second through a posted Runnable until the time runs out; becoming
 * hidden or detached removes the pending Runnable. Attach, detach and visibility events all feed
 * one flag, and work runs only when it flips.
 */
package ru.vellanix.playersdk.atv.widget.playercontrols.cameraselector

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider

import androidx.constraintlayout.widget.ConstraintLayout

import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.databinding.PlayerSdkLayoutInactiveCameraItemBinding
import ru.vellanix.playersdk.atv.utils.formatRemainingTime
import ru.vellanix.playersdk.atv.utils.ui.isVisibleAggregatedCompat

class InactiveCameraSelectorView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    private val ui = PlayerSdkLayoutInactiveCameraItemBinding.inflate(LayoutInflater.from(context), this)

    internal var title: String? = null
        set(value) {
            if (field == value) return
            field = value
            ui.title.text = value
        }

    internal var streamStartTimeMs: Long = 0L
        set(value) {
            if (field == value) return
            field = value

            // Restarts the countdown at once so the new start time shows without waiting for the
            // next tick.
            resolveRemainingTimeTextUpdate()
        }

    private var isVisible: Boolean = false

    private val remainingTimeTextUpdateCallback = Runnable {
        resolveRemainingTimeTextUpdate()
    }

    init {
        val width = resources.getDimension(R.dimen.player_sdk_camera_card_width).toInt()
        layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)

        setBackgroundResource(R.drawable.player_sdk_camera_card_background)
        foreground = resources.getDrawable(R.drawable.player_sdk_camera_card_borders,
                                           context.theme)
        // Clipping to the background outline keeps children inside the card background's shape.
        outlineProvider = ViewOutlineProvider.BACKGROUND
        clipToOutline = true

        isFocusable = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        dispatchVisibility(isVisibleAggregatedCompat())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Detaching forces the flag false so no tick stays queued on the view.
        dispatchVisibility(false)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        dispatchVisibility(isVisibleAggregatedCompat())
    }

    private fun dispatchVisibility(isVisible: Boolean) {
        // Unchanged values return early, so repeated visibility events do not restart the timer.
        if (this.isVisible == isVisible) return
        this.isVisible = isVisible

        onVisibilityChanged(isVisible)
    }

    private fun onVisibilityChanged(isVisible: Boolean) {
        resolveRemainingTimeTextUpdate()
    }

    private fun resolveRemainingTimeTextUpdate() {
        if (isVisible) {
            // Example: start 10_000 and now 7_500 leave 2_500 ms to show.
            val remainingTime = streamStartTimeMs - SystemClock.elapsedRealtime()
            updateRemainingTimeText(remainingTime)

            // Removing first keeps at most one tick queued even when a setter and a tick both call
            // this.
            removeCallbacks(remainingTimeTextUpdateCallback)
            // At zero or below the text is set once more and no further tick is posted.
            if (remainingTime > 0) {
                postDelayed(remainingTimeTextUpdateCallback, TIMER_TEXT_UPDATE_INTERVAL_MS)
            }
        } else {
            removeCallbacks(remainingTimeTextUpdateCallback)
        }
    }

    private fun updateRemainingTimeText(remainingTimeMs: Long) {
        ui.timeText.text = formatRemainingTime(remainingTimeMs)
    }

}

private const val TIMER_TEXT_UPDATE_INTERVAL_MS = 1_000L
