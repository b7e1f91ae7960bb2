/*
 * Sizes a toggle button to fit its start compound drawable beside its text, in place of the
 * default measurement. Without a start drawable, the default measurement is used.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatToggleButton
import kotlin.math.max
import kotlin.math.roundToInt

class ToggleButtonWithDrawable @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : AppCompatToggleButton(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val icon = compoundDrawablesRelative.firstOrNull()
        if (icon == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // Text width plus icon width plus the horizontal paddings and the gap: text 40, icon 24,
        // paddings 8 and 8, and gap 4 give 84.
        val desiredWidth: Float =
            (if (text != null) paint.measureText(text.toString()) else 0f) +
                    icon.intrinsicWidth +
                    paddingStart +
                    paddingEnd +
                    compoundDrawablePadding

        // The taller of the icon and the text bounds, plus vertical padding; with no text, only
        // the icon counts.
        val desiredHeight: Int =
            (text?.let { text ->
                val bounds = Rect()
                paint.getTextBounds(text.toString(), 0, text.length, bounds)
                max(icon.intrinsicHeight, bounds.height())
            } ?: icon.intrinsicHeight) + paddingBottom + paddingTop

        // resolveSize caps the result under an at-most spec and uses the given size under an exact
        // spec.
        setMeasuredDimension(
            View.resolveSize(desiredWidth.roundToInt(), widthMeasureSpec),
            View.resolveSize(desiredHeight, heightMeasureSpec)
        )
    }
}
