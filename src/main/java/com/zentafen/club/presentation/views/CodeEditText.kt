/*
 * A code entry field that hides the normal caret and background and instead draws a row of
 * codeLength underlines, with each typed character centered above its own line. A LengthFilter
 * caps input at codeLength, and a text watcher calls onCodeCompleteListener when the text reaches
 * exactly that length. Callers set loading while the code is being checked, which disables input
 * and greys the characters, and call shakeAndReset on rejection to shake, clear and re-enable the
 * field. The selection is pinned to the end, so edits only append or delete the last character.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatEditText
import com.zentafen.club.R
import nskobfuscated.extensions.getThemeColor
import nskobfuscated.extensions.showKeyboard

class CodeEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val paint = Paint()
    /**
     * lineWidth is the stroke thickness of each underline; lineLength, further down, is each
     * underline's horizontal length.
     */
    private val lineWidth = resources.getDimension(R.dimen.code_line_width)
    private var lineMargin = resources.getDimension(R.dimen.code_line_margin).toInt()
    private val primaryColor = context.getThemeColor(R.attr.colorPrimary)
    private var activeColor = context.getThemeColor(R.attr.colorPrimary)
    private val textColor = context.getThemeColor(android.R.attr.textColor)
    private val textColorSecondary = context.getThemeColor(android.R.attr.textColorSecondary)
    /**
     * Changing the length replaces all input filters with a new cap, reallocates the per-character
     * width buffer used by onDraw, and redraws. Text already longer than the new length is not
     * trimmed.
     */
    var codeLength = 6
        set(value) {
            field = value
            filters = arrayOf(InputFilter.LengthFilter(value))
            charWidths = FloatArray(value)
            invalidate()
        }
    var onCodeCompleteListener: (String) -> Unit = {
        defaultCodeComplete(it)
    }
    private var charWidths = FloatArray(codeLength)
    private var minHeight = minimumHeight
    /**
     * Derived once from the minimum height with integer math: a minimum height of 68 px gives 24 *
     * 68 / 34 = 48 px per underline. It is not recomputed if the minimum height changes later.
     */
    private var lineLength = 24 * minHeight / 34
    var loading = false
        set(value) {
            field = value
            // Disabling the field stops input during loading; onDraw also switches the characters
            // to the secondary text color.
            isEnabled = !value
            invalidate()
        }

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.CodeEditText, defStyleAttr, 0
        )
        activeColor = typedArray.getColor(1, activeColor)
        lineMargin = typedArray.getDimension(
            0, typedArray.resources.getDimension(
                R.dimen.code_line_margin
            )
        ).toInt()
        typedArray.recycle()
        paint.strokeWidth = lineWidth
        isCursorVisible = false
        isLongClickable = false
        setBackgroundResource(0)
        // Set here for the initial length because the codeLength setter does not run for its
        // initializer.
        filters = arrayOf(InputFilter.LengthFilter(codeLength))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val str = s?.toString() ?: ""
                // Fires only when the text reaches exactly codeLength, which with the length
                // filter means when the last character is typed or a full code is set; clearing
                // the text in shakeAndReset leaves length 0 and does not fire.
                if (str.length == codeLength) {
                    onCodeCompleteListener(str)
                }
            }
        })
    }

    fun shakeAndReset() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.deny_shake)
        animation.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(p0: Animation?) {

            }

            // The field is cleared, re-enabled and given the keyboard only after the shake
            // finishes, so the rejected code stays visible while it shakes.
            override fun onAnimationEnd(p0: Animation?) {
                text = null
                isEnabled = true
                showKeyboard()
            }

            override fun onAnimationRepeat(p0: Animation?) {

            }
        })
        startAnimation(animation)
    }

    private fun defaultCodeComplete(str: String) {

    }

    // braces: without a body the next line's `override` would be read as the companion object's name
    companion object {}

    override fun onDraw(canvas: Canvas) {
        val textLength = text?.length ?: 0
        // The value is half the row's total width, so the row is centered on the view. With
        // codeLength 6 the row is 6 lines and 5 gaps, and half of that is 3 * lineLength + 2.5 *
        // lineMargin; with 5 the row is 5 lines and 4 gaps, giving 2.5 * lineLength + 2 *
        // lineMargin.
        val linesTotalLength = if ((codeLength % 2) == 0) {
            lineLength * (codeLength / 2) + lineMargin * (codeLength / 2 - 0.5F)
        } else {
            lineMargin * (codeLength / 2) + lineLength * (codeLength / 2 + 0.5F)
        }
        var lineCenterX = width / 2F - linesTotalLength
        // Underlines sit one stroke width above the bottom padding, and characters are drawn with
        // their baseline lineMargin above the underline.
        val lineY: Float = height - paddingBottom - lineWidth
        // Capped at codeLength so text longer than the current length cannot overrun charWidths,
        // which holds only codeLength entries.
        val drawTextNumber = minOf(textLength, codeLength)
        getPaint().getTextWidths(text, 0, drawTextNumber, charWidths)
        getPaint().color = if (loading) {
            textColorSecondary
        } else {
            textColor
        }
        for (i in 0 until codeLength) {
            paint.color = if (isFocused) {
                // When focused, the underline at index textLength (the next slot to fill) is drawn
                // in the primary color; with a full code no index matches, so every line uses
                // activeColor.
                if (i == textLength) {
                    primaryColor
                } else {
                    activeColor
                }
            } else {
                activeColor
            }
            val lineStartX = lineCenterX
            val lineStopX = lineCenterX + lineLength
            canvas.drawLine(lineStartX, lineY, lineStopX, lineY, paint)
            if (i < drawTextNumber) {
                // Each character is centered over its underline by subtracting half its measured
                // width from the underline's midpoint.
                val lineCenterDrawTextX = (lineLength / 2) + lineCenterX
                canvas.drawText(
                    text.toString(),
                    i,
                    i + 1,
                    lineCenterDrawTextX - charWidths[i] / 2,
                    lineY - lineMargin,
                    getPaint()
                )
            }
            lineCenterX += lineLength + lineMargin
        }
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // Forcing both ends of the selection to the text length keeps the selection at the end, so
        // taps or key presses cannot move it into the middle of the code.
        super.onSelectionChanged(length(), length())
    }
}
