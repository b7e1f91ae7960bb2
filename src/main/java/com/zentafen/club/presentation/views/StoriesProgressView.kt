/*
 * Draws a row of rounded segment bars for a stories sequence and fills the current one with a
 * ValueAnimator whose value runs from 0 to the segment width in pixels. Segment width is
 * recomputed on measure and on setCount. Callers move between segments with setPosition and give
 * per-position durations and a seek offset through setSegmentDuration, which keeps them in a
 * SparseArray. Pause and hold are separate flags, and the animator runs only when both are clear.
 * The listener from setEndDurationListener runs when a segment's animation finishes, not when it
 * is cancelled.
 */
package com.zentafen.club.presentation.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import com.zentafen.club.R
import nskobfuscated.theme.getColorFromAttr

/**
 * Stories segmented progress view.
 * - Draws N segments.
 * - Animates current segment only.
 */
class StoriesProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var segmentCount = 1
    private var segmentWidth = 0f
    private var currentPosition = 0
    private var animator: ValueAnimator? = null
    private var animatedProgress = 0f
    private var isPaused: Boolean = false
    private var isHeld: Boolean = false

    private val unwatchedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = getColorFromAttr(context, R.attr.unwatchedColor)
        // Replaces the colour's own alpha with 85 out of 255, so segments not yet reached are
        // drawn about one third opaque.
        alpha = 85
    }
    private val watchedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = getColorFromAttr(context, R.attr.watchedColor)
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = getColorFromAttr(context, R.attr.watchedColor)
    }
    private var segmentSpacing: Float = context.resources.getDimension(R.dimen.margin_4)
    private var cornerRadius: Float = context.resources.getDimension(R.dimen.corner_tiny)
    private var endListener: () -> Unit = ::defaultEndAction
    /**
     * Per-position durations in milliseconds; a key stored with a null value is a separate case,
     * which setPosition treats as start now with DEFAULT_DURATION.
     */
    private val durations = SparseArray<Long>()

    fun setCount(count: Int) {
        segmentCount = count
        updateSegmentWidth()
    }

    private fun updateSegmentWidth() {
        val oldWidth = segmentWidth
        // Spacing is taken out once per gap, then the rest is split evenly: width 300, spacing 4
        // and 3 segments give (300 - 8) / 3 ≈ 97.33 px each.
        segmentWidth = (measuredWidth - segmentSpacing * (segmentCount - 1)) / segmentCount
        invalidate()
        animator?.let {
            // A running animator still ends at the old width, so it is rebuilt for the new one;
            // this restarts the current segment from zero, then reapplies the pause and hold
            // state.
            if (it.isStarted && segmentWidth != oldWidth) {
                startAnimation(currentPosition)
                updateAnimatorState()
            }
        }
    }

    private fun defaultEndAction() {}

    fun setEndDurationListener(listener: () -> Unit) {
        endListener = listener
    }

    private fun updateAnimatorState() {
        // Either flag alone keeps the animator paused; it resumes only once both pause and hold
        // are cleared.
        if (isPaused || isHeld) {
            animator?.pause()
        } else {
            animator?.resume()
        }
    }

    private fun startAnimation(
        position: Int,
        seek: Long? = null
    ) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, segmentWidth).apply {
            duration = durations[position] ?: DEFAULT_DURATION
            // seek is a play position in milliseconds within this segment's duration, set before
            // start so the fill can begin part way.
            currentPlayTime = seek ?: 0L
            addUpdateListener {
                animatedProgress = (it.animatedValue as Float)
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) = Unit
                // Clearing every listener on cancel also drops the second listener, so a cancelled
                // segment never calls endListener through the end callback that follows a cancel.
                override fun onAnimationCancel(animation: Animator) {
                    animatedProgress = 0f
                    animation.removeAllListeners()
                }
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) {
                    endListener.invoke()
                }
            })
            start()
        }
    }

    fun resumeSegment() {
        isPaused = false
        updateAnimatorState()
    }

    fun pauseByHold() {
        isHeld = true
        updateAnimatorState()
    }

    fun resumeByHold() {
        isHeld = false
        updateAnimatorState()
    }

    fun setPosition(position: Int) {
        animator?.cancel()
        currentPosition = position
        animatedProgress = 0f
        invalidate()
        // Only a position whose stored duration is explicitly null starts at once, with
        // DEFAULT_DURATION; any other position waits for setSegmentDuration.
        if (durations.indexOfKey(position) >= 0 && durations[position] == null) {
            startAnimation(position)
        }
    }

    fun setSegmentDuration(
        position: Int,
        duration: Long?,
        seek: Long,
    ) {
        durations.put(position, duration)
        if (position == currentPosition) {
            // Restarts when nothing is running or a real duration arrives; a null duration for a
            // segment already running leaves it as it is.
            if (animator?.isStarted != true || duration != null) {
                startAnimation(position, seek)
                updateAnimatorState()
            }
        }
    }

    fun pauseSegment(position: Int) {
        if (currentPosition != position) return
        isPaused = true
        updateAnimatorState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling resets animatedProgress through the cancel listener, and no end callback
        // reaches endListener.
        animator?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Draw segments
        for (i in 0 until segmentCount) {
            // Segments before the current one are drawn as watched; the current one and later ones
            // use the dim paint under the progress bar.
            val paint = if (i < currentPosition) watchedPaint else unwatchedPaint
            val start = i * (segmentWidth + segmentSpacing)
            canvas.drawRoundRect(
                start,
                0f,
                start + segmentWidth,
                height.toFloat(),
                cornerRadius,
                cornerRadius,
                paint
            )
        }

        // Draw animated progress
        val start = currentPosition * (segmentWidth + segmentSpacing)
        // The bar starts at the current segment's left edge: position 2 with width 97.33 and
        // spacing 4 starts at 2 × 101.33 = 202.67 px and grows by animatedProgress.
        canvas.drawRoundRect(
            start,
            0f,
            start + animatedProgress,
            height.toFloat(),
            cornerRadius,
            cornerRadius,
            progressPaint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateSegmentWidth()
    }

    companion object {
        /**
         * Segment length in milliseconds used when no duration is stored for a position.
         */
        private const val DEFAULT_DURATION = 10_000L
    }
}
