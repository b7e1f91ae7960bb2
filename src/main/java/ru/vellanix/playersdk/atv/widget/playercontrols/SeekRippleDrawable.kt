package ru.vellanix.playersdk.atv.widget.playercontrols

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable

/**
 * Height of the ripple mask's oval relative to the height of the seek area.
 */
private const val HEIGHT_FRAC = 3.17646f

/**
 * Ripple with a mask that can be mirrored for the rewind side; no content drawable.
 */
@SuppressLint("PrivateResource")
internal class SeekRippleDrawable(colorStateList: ColorStateList, isMirroredHorizontal: Boolean) :
    RippleDrawable(colorStateList, null, Mask(isMirroredHorizontal))
{

    /**
     * The ripple's area: an oval [HEIGHT_FRAC] times as tall as the bounds, centred on the outer
     * edge (the right one, or the left one when mirrored), so the ripple shows as an arc bulging
     * towards the middle of the screen.
     */
    private class Mask(private val isMirroredHorizontal: Boolean) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val oval = RectF()

        override fun draw(canvas: Canvas) {
            val b = bounds
            val halfHeight = b.height() * HEIGHT_FRAC / 2f
            val centerX = if (isMirroredHorizontal) b.left.toFloat() else b.right.toFloat()
            oval.set(centerX - b.width(), b.exactCenterY() - halfHeight, centerX + b.width(), b.exactCenterY() + halfHeight)
            canvas.drawOval(oval, paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
