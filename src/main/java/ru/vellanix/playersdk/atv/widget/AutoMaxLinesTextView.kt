/*
 * Sets maxLines to the number of whole lines that fit in the height minus vertical padding,
 * recomputing on size changes and applying the value through a posted runnable rather than inside
 * onSizeChanged.
 */
package ru.vellanix.playersdk.atv.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

internal class AutoMaxLinesTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val updateMaxLinesRunnable = Runnable { maxLines = calculatedLines }

    private var oldTotalHeight = 0

    private var calculatedLines = Int.MAX_VALUE

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        maybeUpdateMaxLinesCount()
    }

    private fun maybeUpdateMaxLinesCount() {
        if (height < 1) {
            return
        }

        val totalHeight = height - paddingTop - paddingBottom
        if (totalHeight < 1) {
            return
        }

        // An unchanged content height skips the work; the height is cached only after the line
        // height check passes.
        if (totalHeight == oldTotalHeight) {
            return
        }
        val lineHeightPx = lineHeight
        if (lineHeightPx < 1) {
            return
        }

        this.oldTotalHeight = totalHeight

        // Integer division drops a partial line: 100 px of content with 30 px lines gives 3.
        calculatedLines = totalHeight / lineHeightPx

        if (calculatedLines != maxLines) {
            post(updateMaxLinesRunnable)
        }
    }
}
