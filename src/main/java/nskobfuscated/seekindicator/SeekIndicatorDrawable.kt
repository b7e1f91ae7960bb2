package nskobfuscated.seekindicator

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.PathShape

/**
 * Background of a double-tap seek area: a ripple in [color] over a half oval that bulges towards
 * the screen's middle (the right half of the screen when [isForward]).
 */
class SeekIndicatorDrawable(color: ColorStateList, isForward: Boolean) :
    RippleDrawable(color, null, ShapeDrawable(HalfOval(isForward))) {

    private class HalfOval(private val isForward: Boolean) : PathShape(Path(), 1f, 1f) {
        private val path = Path()

        override fun onResize(width: Float, height: Float) {
            path.reset()
            // The oval is twice as wide as the area, so only its inner half is drawn.
            val oval = if (isForward) RectF(0f, -height / 4, width * 2, height * 1.25f) else RectF(-width, -height / 4, width, height * 1.25f)
            path.addOval(oval, Path.Direction.CW)
        }

        override fun draw(canvas: Canvas, paint: android.graphics.Paint) {
            canvas.drawPath(path, paint)
        }
    }
}
