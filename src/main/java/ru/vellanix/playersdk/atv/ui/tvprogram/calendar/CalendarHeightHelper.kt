/*
 * Sizes a VerticalGridView so that it fits exactly itemsCount rows. It does this by measuring its
 * first child just before each draw. The listener is added in the constructor and stays active
 * until release is called.
 */
package ru.vellanix.playersdk.atv.ui.tvprogram.calendar

import android.view.ViewTreeObserver
import androidx.leanback.widget.VerticalGridView

// simple hack to automatically calculate vgv height
internal class CalendarHeightHelper(private val gridView: VerticalGridView, private val itemsCount: Int) {
    /**
     * For example, a child height of 60, 7 items, a spacing of 10 and paddings of 16 and 16 give
     * 420 + 60 + 32 = 512. Returning false cancels this draw, so the next layout pass uses the new
     * height.
     */
    private val onPredrawListener: ViewTreeObserver.OnPreDrawListener = ViewTreeObserver.OnPreDrawListener {
        val firstView = gridView.getChildAt(0)
        if (firstView != null) {
            val measuredHeight = firstView.height
            if (measuredHeight != childViewHeight) {
                childViewHeight = measuredHeight
                val height = (measuredHeight * itemsCount) +
                        (gridView.verticalSpacing * (itemsCount - 1)) +
                        gridView.paddingTop + gridView.paddingBottom
                gridView.layoutParams.height = height
                gridView.requestLayout()
                return@OnPreDrawListener false
            }
        }
        return@OnPreDrawListener true
    }

    /**
     * 0 means not yet measured. The height is only recomputed when the child height changes, so
     * the relayout does not repeat forever.
     */
    private var childViewHeight: Int = 0

    init {
        gridView.viewTreeObserver.addOnPreDrawListener(onPredrawListener)
    }

    /**
     * Call this when the grid is no longer used, or the listener keeps running on every draw.
     */
    fun release() {
        gridView.viewTreeObserver.removeOnPreDrawListener(onPredrawListener)
    }
}
