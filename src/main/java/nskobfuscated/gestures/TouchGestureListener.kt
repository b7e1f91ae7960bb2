package nskobfuscated.gestures

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat

/**
 * Touches of a story page: a tap on the left or right edge, the release of an upward drag
 * ([handleTouch]'s hasMoved) and, when [trackSwipeDown], a downward swipe. The view still gets
 * every touch, so the pager keeps its own swipes.
 */
abstract class TouchGestureListener(
    context: Context,
    private val trackSwipeDown: Boolean,
) : View.OnTouchListener {

    private val detector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            edgeView?.let { view ->
                val edge = view.width * EDGE_SHARE
                when {
                    e.x < edge -> onBackwardEdgeTap()
                    e.x > view.width - edge -> onForwardEdgeTap()
                }
            }
            return false
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (trackSwipeDown && e1 != null && e2.y - e1.y > 0 && velocityY > 0) onSwipeDown()
            return false
        }
    })

    private var edgeView: View? = null

    open fun onForwardEdgeTap() = Unit

    open fun onBackwardEdgeTap() = Unit

    open fun onHoldReleased() = Unit

    open fun onSwipeDown() = Unit

    @SuppressLint("ClickableViewAccessibility")
    fun handleTouch(v: View, event: MotionEvent, hasMoved: Boolean): Boolean {
        edgeView = v
        detector.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_UP && hasMoved) onHoldReleased()
        return false
    }

    private companion object {
        const val EDGE_SHARE = 0.1f
    }
}
