/*
 * Draws count vertical rounded bars in a column, the one at selectedIndex taller and in a separate
 * color, as a page position indicator. Sizes, spacing, radius, colors and count come from XML
 * attributes, with dp defaults converted at construction. onMeasure computes the wanted size and
 * stores where the first bar starts, and onDraw walks down from there adding each bar's height
 * plus spacing.
 */
package ru.vellanix.playersdk.atv.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min
import ru.vellanix.playersdk.atv.R

@SuppressLint("Recycle")
class VerticalPageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    // Top of the first item, computed in onMeasure
    private var firstItemTop = 0

    /**
     * Only repaints: exactly one bar is tall whichever index holds it, so the measured height
     * stays the same. An index outside 0 until count leaves every bar at normal height.
     */
    internal var selectedIndex = 0
        set(value) {
            if (value == field) {
                return
            }

            field = value
            invalidate()
        }

    private val itemPaintNormal = Paint().also {
        it.isAntiAlias = true
        it.color = DEFAULT_ITEM_COLOR
    }
    private val itemPaintSelected = Paint().also {
        it.isAntiAlias = true
        it.color = DEFAULT_SELECTED_ITEM_COLOR
    }

    /**
     * Count changes the total height, so a new layout is requested unless one is already running.
     */
    internal var count = 3
        set(value) {
            if (value == field) {
                return
            }

            field = value
            if (!isInLayout) {
                requestLayout()
            }
        }

    private val itemWidth: Int
    private val itemHeightNormal: Int
    private val itemHeightSelected: Int
    private val cornerRadius: Float
    private val itemSpacing: Int

    init {
        setBackgroundResource(R.drawable.player_sdk_vertical_page_indicator_background)

        val density = context.resources.displayMetrics.density
        // Padding is fixed in dp and not read from attributes.
        val padding = dpToPx(density, DEFAULT_PADDING_DP)
        setPadding(padding, padding, padding, padding)

        // Each getter falls back to a dp default converted with the display density; colors fall
        // back to the paints' current colors.
        val array = context.obtainStyledAttributes(attrs, R.styleable.VerticalPageIndicatorView, defStyleAttr, defStyleRes)
        itemWidth = array.getDimensionPixelSize(R.styleable.VerticalPageIndicatorView_indicatorItemWidth, dpToPx(density, DEFAULT_ITEM_WIDTH_DP))
        itemHeightNormal = array.getDimensionPixelSize(R.styleable.VerticalPageIndicatorView_indicatorItemNormalHeight, dpToPx(density,
            DEFAULT_ITEM_HEIGHT_NORMAL_DP
        ))
        itemHeightSelected = array.getDimensionPixelSize(R.styleable.VerticalPageIndicatorView_indicatorItemSelectedHeight, dpToPx(density,
            DEFAULT_ITEM_HEIGHT_SELECTED_DP
        ))
        cornerRadius = array.getDimensionPixelSize(R.styleable.VerticalPageIndicatorView_indicatorCornersRadius, dpToPx(density,
            DEFAULT_ITEM_CORNER_RADIUS_DP
        )).toFloat()
        // getDimensionPixelOffset truncates, where the getters above round to a pixel size.
        itemSpacing = array.getDimensionPixelOffset(R.styleable.VerticalPageIndicatorView_indicatorsSpacing, dpToPx(density,
            DEFAULT_ITEM_SPACING_DP
        ))
        itemPaintNormal.color = array.getColor(R.styleable.VerticalPageIndicatorView_indicatorNormalColor, itemPaintNormal.color)
        itemPaintSelected.color = array.getColor(R.styleable.VerticalPageIndicatorView_indicatorSelectedColor, itemPaintSelected.color)

        count = array.getInt(R.styleable.VerticalPageIndicatorView_itemsCount, count);

        array.recycle()
    }

    /**
     * Example at density 1 with defaults and count 3: content is 12*2 + 2*8 + 44 = 84, desired
     * height 8+8+84 = 100, desired width 2+8+8 = 18; given exactly 100, firstItemTop is (100-84)/2
     * = 8.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth: Int = itemWidth + paddingLeft + paddingRight
        val contentHeight: Int = itemHeightNormal * (count - 1) + itemHeightSpaces() + itemHeightSelected
        val desiredHeight: Int = paddingTop + paddingBottom + contentHeight
        var width = suggestedMinimumWidth
        width = width.coerceAtLeast(desiredWidth)
        width = getViewSize(width, widthMeasureSpec)
        var height = suggestedMinimumHeight
        height = height.coerceAtLeast(desiredHeight)
        height = getViewSize(height, heightMeasureSpec)
        // When the spec gives less than desired, bars start at the top padding and the lower ones
        // extend past the bottom.
        firstItemTop = if (height >= desiredHeight) {
            // enough room, center items vertically
            (height - contentHeight) / 2
        } else {
            paddingTop
        }
        setMeasuredDimension(width, height)
    }

    /**
     * Determines the size of this view along one axis.
     *
     * @param size A suggested size.
     * @param measureSpec A measureSpec.
     * @return The size of the view, honoring constraints from measureSpec.
     */
    private fun getViewSize(size: Int, measureSpec: Int): Int {
        var result = size
        val specSize = MeasureSpec.getSize(measureSpec)
        when (MeasureSpec.getMode(measureSpec)) {
            MeasureSpec.EXACTLY -> result = specSize
            // AT_MOST keeps the desired size unless the parent allows less.
            MeasureSpec.AT_MOST -> result = min(specSize, result)
            MeasureSpec.UNSPECIFIED -> result = size
            else -> result = size
        }
        return result
    }

    override fun onDraw(canvas: Canvas) {
        // Left edge of the bars, placed so they are centered across the full width.
        val horizontalCenter = (width - itemWidth) / 2 // Can be negative only if view is too narrow to be drawn
        val horizontalRight = horizontalCenter + itemWidth
        var top = firstItemTop
        for (index in 0 until count) {
            val bottom: Int
            val itemColor: Paint
            if (index == selectedIndex) {
                bottom = top + itemHeightSelected
                itemColor = itemPaintSelected
            } else {
                bottom = top + itemHeightNormal
                itemColor = itemPaintNormal
            }

            canvas.drawRoundRect(
                horizontalCenter.toFloat(),
                top.toFloat(),
                horizontalRight.toFloat(),
                bottom.toFloat(),
                cornerRadius,
                cornerRadius,
                itemColor)
            // Spacing is added after each bar's actual height, so bars below the selected one sit
            // lower by the height difference.
            top = bottom + itemSpacing
        }
    }

    private fun itemHeightSpaces(): Int {
        return (count - 1) * itemSpacing
    }

    private fun dpToPx(density: Float, dps: Int): Int {
        // Adding 0.5 before truncating rounds to nearest; at density 2.625, 8 dp gives 21.5 and
        // then 21 px.
        return ((dps * density) + 0.5f).toInt()
    }
}

/**
 * Defaults in dp, converted to pixels in init.
 */
private const val DEFAULT_ITEM_WIDTH_DP = 2
private const val DEFAULT_ITEM_HEIGHT_NORMAL_DP = 12
private const val DEFAULT_ITEM_HEIGHT_SELECTED_DP = 44
private const val DEFAULT_ITEM_CORNER_RADIUS_DP = 2
private const val DEFAULT_PADDING_DP = 8
private const val DEFAULT_ITEM_SPACING_DP = 8

/**
 * Opaque ARGB colors used when the color attributes are absent.
 */
private const val DEFAULT_ITEM_COLOR = 0xFF404040.toInt()
private const val DEFAULT_SELECTED_ITEM_COLOR = 0xFFD4D4D4.toInt()
