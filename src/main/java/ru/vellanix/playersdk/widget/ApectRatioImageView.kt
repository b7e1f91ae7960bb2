/*
 * Image view that sizes one side from the other using a width-to-height ratio read from its XML
 * attributes. When one side is fixed (EXACTLY) and the other is flexible, onMeasure computes the
 * flexible side from the ratio. In every other case, or when no ratio was given, it falls back to
 * normal ImageView measuring.
 */
package ru.vellanix.playersdk.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import nskobfuscated.resources.Attrs

internal class ApectRatioImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * -1 means no ratio was set, and onMeasure then skips straight to the default measuring.
     */
    private var aspectRatio = -1f

    init {
        val a = context.obtainStyledAttributes(attrs, Attrs.aspectRatioImageView, defStyleAttr, 0)
        aspectRatio = a.getFloat(Attrs.styleableIndex, -1f)
        // The TypedArray is returned for reuse here, so every value must be read before this call.
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (aspectRatio != -1f) {
            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)

            if (widthMode == MeasureSpec.EXACTLY && (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED)) {

                val width = resolveSizeAndState(suggestedMinimumWidth, widthMeasureSpec, 0)
                val height = run {
                    // Ratio is width over height: width 400 with ratio 1.6 gives height 250. That
                    // height is then limited by an AT_MOST bound if there is one.
                    val height = (width / aspectRatio).toInt()
                    resolveSizeAndState(height, heightMeasureSpec, 0)
                }

                setMeasuredDimension(width, height)

                return
            } else if (heightMode == MeasureSpec.EXACTLY && (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED)) {

                val height = resolveSizeAndState(suggestedMinimumHeight, heightMeasureSpec, 0)
                val width = run {
                    // This is the inverse of the branch above: height 250 with ratio 1.6 gives
                    // width 400.
                    val width = (height * aspectRatio).toInt()
                    resolveSizeAndState(width, widthMeasureSpec, 0)
                }

                setMeasuredDimension(width, height)

                return
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
