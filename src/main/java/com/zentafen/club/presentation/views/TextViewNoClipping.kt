/*
 * Draws text through an offscreen bitmap whose canvas ignores rectangle clips, so text that
 * TextView would clip still reaches the output. onSizeChanged keeps the bitmap the size of the
 * view. onDraw uses the bitmap when one exists and draws normally when it is null.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView
import com.zentafen.club.R

open class TextViewNoClipping @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : MaterialTextView(context, attrs, defStyleAttr, defStyleRes) {

    private var offscreenCanvas: OffscreenCanvas? = null

    init {
        // An explicit end padding is kept; a zero end padding is replaced by padding_2.
        val endPadding = paddingEnd.takeIf { it != 0 }
            ?: resources.getDimensionPixelOffset(R.dimen.padding_2)

        setPaddingRelative(
            paddingStart,
            paddingTop,
            endPadding,
            paddingBottom
        )
    }

    override fun onDraw(canvas: Canvas) {
        offscreenCanvas?.let { offscreen ->
            offscreen.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            super.onDraw(offscreen)
            canvas.drawBitmap(offscreen.bitmap, 0f, 0f, null)
            return
        }

        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Reallocates only on a real change to a positive size, recycling the old bitmap first. A
        // failed allocation leaves offscreenCanvas null, so onDraw falls back to direct drawing.
        if ((w != oldw || h != oldh) && w > 0 && h > 0) {
            offscreenCanvas?.bitmap?.recycle()
            try {
                Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)?.let {
                    offscreenCanvas = OffscreenCanvas(it)
                }
            } catch (e: Throwable) {
                offscreenCanvas?.bitmap?.recycle()
                offscreenCanvas = null
            }
        }
        super.onSizeChanged(w, h, oldw, oldh)
    }

    // Ignores clip requests so the text may draw beyond the view bounds.
    private class OffscreenCanvas(val bitmap: Bitmap) : Canvas(bitmap) {
        /**
         * Only this float overload is a no-op; other clip methods still apply.
         */
        override fun clipRect(left: Float, top: Float, right: Float, bottom: Float): Boolean {
            return true
        }
    }
}
