/*
 * A RelativeLayout that reports each new size to an optional callback, checking it during both
 * measure and layout. Both passes compare against and overwrite the same stored width and height,
 * so a size already reported by one pass is not reported again by the other. The callback runs
 * before the superclass measures or lays out the children.
 */
package ru.welsavia.channelone.tv1player.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class FragmentContainerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    /**
     * Last reported size, starting at 0, so the first pass with a nonzero size fires the callback.
     */
    private var beforeWidthSize = 0
    private var beforeHeightSize = 0
    var callback: ((Int, Int) -> Unit)? = null

    fun setChangeSizeListener(callback: ((Int, Int) -> Unit)) {
        this.callback = callback
    }

    // Notifies the callback whenever the laid-out size differs from the last reported one
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val width = right - left
        val height = bottom - top
        if (beforeWidthSize != width || beforeHeightSize != height) {
            beforeWidthSize = width
            beforeHeightSize = height

            callback?.invoke(width, height)
        }

        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Spec sizes can differ from the final bounds: for example, a spec of 1080x1920 later laid
        // out as 1080x1800 fires the callback twice.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        if (beforeWidthSize != width || beforeHeightSize != height) {
            beforeWidthSize = width
            beforeHeightSize = height

            callback?.invoke(width, height)
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
