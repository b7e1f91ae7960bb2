/*
 * Image view that erases the outside of a rounded rectangle after drawing, so chosen corners
 * appear rounded with transparent pixels. The radius and a bit mask of corners come from XML
 * attributes or the two public properties, and each change rebuilds a shared Path and redraws. In
 * draw, the path is rebuilt, the view's normal drawing is painted into an offscreen layer, and the
 * path is filled with a CLEAR paint before the layer is restored. Corners left out of the mask are
 * patched with squares so they stay sharp.
 */
package ru.vellanix.playersdk.atv.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import ru.vellanix.playersdk.atv.R

class RoundCornersImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Radius in pixels, used for both x and y of every rounded corner; the equality check skips
     * rebuilding the path when the value is unchanged.
     */
    var cornersRadius = 0f
        set(cornersRadius) {
            if (cornersRadius == field) {
                return
            }
            field = cornersRadius
            updateClipPath()
            invalidate()
        }

    /**
     * Bit mask built from the companion's corner flags; NO_ROUND_CORNERS makes draw skip the layer
     * and the erase step entirely.
     */
    var roundCornersMask = NO_ROUND_CORNERS
        set(mask) {
            if (mask == field) {
                return
            }
            field = mask
            updateClipPath()
            invalidate()
        }

    /**
     * Holds the region outside the rounded shape; it is reset and refilled in place rather than
     * replaced.
     */
    private var clipPath = Path()
    /**
     * CLEAR makes every pixel the path covers transparent, and anti-aliasing softens the curved
     * edge.
     */
    private val paint = Paint().apply {
        xfermode = PorterDuffXfermode(
            PorterDuff.Mode.CLEAR
        )
        isAntiAlias = true
    }
    private val oldWidth = -1
    private val oldHeight = -1

    /**
     * Runs after the property initializers above, so clipPath already exists when the setters
     * below call updateClipPath; moving those declarations under this block would break
     * construction.
     */
    init {
        if (attrs != null) {
            val array = context.theme.obtainStyledAttributes(attrs, R.styleable.RoundTopCornersImageView, defStyleAttr, 0)
            val cnt = array.indexCount
            // Iterating by indexCount visits only attributes present in XML or style, so absent
            // ones keep the defaults 0 and NO_ROUND_CORNERS.
            for (i in 0 until cnt) {
                val attr = array.getIndex(i)
                if (attr == R.styleable.RoundTopCornersImageView_radius) {
                    cornersRadius = array.getDimensionPixelSize(attr, 0).toFloat()
                } else if (attr == R.styleable.RoundTopCornersImageView_corners) {
                    roundCornersMask = array.getInt(attr, roundCornersMask)
                }
            }
            array.recycle()
        }
    }

    @SuppressLint("NewApi")
    override fun draw(canvas: Canvas) {
        if (roundCornersMask == NO_ROUND_CORNERS) {
            super.draw(canvas)
            return
        }

        maybeUpdateClipPath()
        // The offscreen layer makes CLEAR erase only what super.draw paints here, not content
        // already on the canvas beneath.
        val saved = canvas.saveLayer(null, null)
        super.draw(canvas)
        // Drawn after super.draw so the erased corners cut through both background and image.
        canvas.drawPath(clipPath, paint)
        canvas.restoreToCount(saved)
    }

    private fun maybeUpdateClipPath() {
        if (width != oldWidth || height != oldHeight) {
            updateClipPath()
        }
    }

    /**
     * Builds the region to erase: a full-size round rect, joined with a square of side radius at
     * each corner missing from the mask, all clockwise so windings add, then inverted. Example:
     * 100x50 view, radius 10, mask 0x3 adds squares (0,40,10,50) and (90,40,100,50), so only the
     * two top corners are erased.
     */
    private fun updateClipPath() {
        clipPath.reset()

        if (roundCornersMask == NO_ROUND_CORNERS) {
            return
        }

        val w = width.toFloat()
        val h = height.toFloat()
        val rx = cornersRadius
        val ry = cornersRadius

        clipPath.addRoundRect(0f, 0f, w, h, rx, ry, Path.Direction.CW)
        if (roundCornersMask != ALL_ROUND_CORNERS) {
            if (roundCornersMask and LEFT_TOP_CORNER == 0) {
                clipPath.addRect(0f, 0f, rx, ry, Path.Direction.CW)
            }
            if (roundCornersMask and RIGHT_TOP_CORNER == 0) {
                clipPath.addRect(w - rx, 0f, w, ry, Path.Direction.CW)
            }
            if (roundCornersMask and LEFT_BOTTOM_CORNER == 0) {
                clipPath.addRect(0f, h - ry, rx, h, Path.Direction.CW)
            }
            if (roundCornersMask and RIGHT_BOTTOM_CORNER == 0) {
                clipPath.addRect(w - rx, h - ry, w, h, Path.Direction.CW)
            }
        }
        // Inverse fill makes the path cover everything outside the union, which is exactly the
        // corner slivers to clear.
        clipPath.fillType = Path.FillType.INVERSE_WINDING
        clipPath.close()
    }

    companion object {

        // Values are from the lowest to the top set bit and is from left top to right bottom.
        const val LEFT_TOP_CORNER = 0x01
        const val RIGHT_TOP_CORNER = 1 shl 1
        const val LEFT_BOTTOM_CORNER = 1 shl 2
        const val RIGHT_BOTTOM_CORNER = 1 shl 3

        /**
         * Equals 0xF; a mask with all four bits set skips the square patches.
         */
        const val ALL_ROUND_CORNERS = LEFT_TOP_CORNER or RIGHT_TOP_CORNER or LEFT_BOTTOM_CORNER or RIGHT_BOTTOM_CORNER
        const val NO_ROUND_CORNERS = 0
    }
}
