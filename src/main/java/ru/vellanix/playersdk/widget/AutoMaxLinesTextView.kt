/*
 * Text view that limits its line count to the number of whole lines that fit inside its padded
 * height. The limit is recomputed on every size change and skipped when that height is unchanged.
 */
package ru.vellanix.playersdk.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

internal class AutoMaxLinesTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    /**
     * Stores the last padded height used for the limit, so a size change that leaves it equal does
     * no work.
     */
    private var availableHeight = 0

    private fun updateMaxLines() {
        if (height < 1) {
            return
        }

        val avaiableHeight = height - paddingTop - paddingBottom
        if (avaiableHeight < 1) {
            return
        } else if (avaiableHeight == availableHeight) {
            return
        }

        val lineHeight = lineHeight
        if (lineHeight < 1) {
            return
        }

        availableHeight = avaiableHeight

        // Integer division drops partial lines: 100 px of space with 18 px lines gives 5.
        val maxLines = avaiableHeight / lineHeight
        if (maxLines != getMaxLines()) {
            setMaxLines(maxLines)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateMaxLines()
    }
}
