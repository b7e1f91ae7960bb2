/*
 * Draws one thumb drawable that slides down the view in proportion to how far an attached
 * VerticalGridView has scrolled. attach registers a scroll listener, and each scroll runs
 * updateScrollProgress. That method estimates the scrolled pixels from the first visible child,
 * stores a fraction in scrollProgress, then repositions the thumb and invalidates. onMeasure sizes
 * the view from the thumb's intrinsic size plus padding and also positions the thumb, so the
 * measure path and the scroll path share recalcThumbBounds and scrollProgress. detach removes the
 * listener and drops the grid reference.
 */
package ru.vellanix.playersdk.atv.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import ru.vellanix.playersdk.atv.R
import kotlin.math.max
import kotlin.math.min

internal class VerticalScrollIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Comes from the thumb style attribute, or from the default scrollbar thumb drawable when that
     * attribute is absent; its intrinsic size drives both measuring and positioning.
     */
    private val thumbDrawable: Drawable
    private var verticalGridView: VerticalGridView? = null
    /**
     * Reused buffer for the first child's decorated bounds, so a scroll event allocates no Rect.
     */
    private val rect = Rect()
    /**
     * Fraction of the grid's scrollable range: 0 puts the thumb at the top padding, 1 at the
     * bottom of the track.
     */
    private var scrollProgress = 0f

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateScrollProgress()
        }
    }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.VerticalScrollIndicatorView, defStyleAttr, defStyleRes)

        thumbDrawable = a.getDrawable(R.styleable.VerticalScrollIndicatorView_thumb)
            ?: resources.getDrawable(R.drawable.player_sdk_calendar_scrollbar_thumb, context.theme)


        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: an 8px wide thumb with 4px left and right padding wants 16px, unless the
        // suggested minimum is larger.
        val dw = thumbDrawable.intrinsicWidth + paddingLeft + paddingRight
        val dh = thumbDrawable.intrinsicHeight + paddingTop + paddingBottom

        val desiredWidth = max(suggestedMinimumWidth, dw)
        val desiredHeight = max(suggestedMinimumHeight, dh)

        val width = getViewSize(desiredWidth, widthMeasureSpec)
        val height = getViewSize(desiredHeight, heightMeasureSpec)
        setMeasuredDimension(width, height)
        // The thumb is positioned here because the track length depends on the final measured
        // height.
        recalcThumbBounds(width, height)
    }

    /**
     * EXACTLY takes the spec size, AT_MOST caps the desired size at the spec size, and UNSPECIFIED
     * keeps the desired size.
     */
    private fun getViewSize(size: Int, measureSpec: Int): Int {
        var result = size
        val specSize = MeasureSpec.getSize(measureSpec)
        when (MeasureSpec.getMode(measureSpec)) {
            MeasureSpec.EXACTLY -> result = specSize
            MeasureSpec.AT_MOST -> result = min(specSize, size)
        }
        return result
    }

    private fun recalcThumbBounds(width: Int, height: Int) {
        // Before the first measure the height is 0, so no bounds are set yet.
        if (height < 1) {
            return
        }

        val thumbHeight = thumbDrawable.intrinsicHeight

        // Example: height 200, paddings 10 and 10, thumb 40 gives a track of 140, so progress 0.5
        // puts the thumb top at 10 + 70 = 80.
        val availableSpace =
            height - paddingTop - paddingBottom - thumbHeight  // без учета paddings
        val offsetTop = (availableSpace * scrollProgress).toInt()

        val left = paddingLeft
        val top = paddingTop + offsetTop
        val right = left + thumbDrawable.intrinsicWidth
        val bottom = top + thumbHeight

        thumbDrawable.setBounds(left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas) {
        thumbDrawable.draw(canvas)
    }

    /**
     * Progress is not computed here; the thumb moves only on the next scroll or an explicit
     * updateScrollProgress call.
     */
    fun attach(verticalGridView: VerticalGridView) {
        this.verticalGridView = verticalGridView
        verticalGridView.addOnScrollListener(scrollListener)
    }

    fun detach() {
        verticalGridView?.removeOnScrollListener(scrollListener)
        verticalGridView = null
    }

    /**
     * The estimate assumes every item has the same height as the first visible child.
     */
    fun updateScrollProgress() {
        val verticalGridView = verticalGridView ?: return

        val layoutManager = verticalGridView.layoutManager ?: return
        val child = verticalGridView.getChildAt(0) // first child
        if (child == null) {
            return
        }
        val spacing = verticalGridView.verticalSpacing
        val itemCount = layoutManager.itemCount
        verticalGridView.getDecoratedBoundsWithMargins(child, rect)

        val itemHeight = rect.height()

        val position = verticalGridView.getChildAdapterPosition(child)

        // Height above the first visible child. Example: item height 100, spacing 20, position 3
        // gives 300 + 40 = 340.
        var sizeOfElementsInSheet = if (position < 1) 0 else (itemHeight * position)
        if (position >= 1) sizeOfElementsInSheet += spacing * (position - 1)

        // rect.top is negative when the child is partly scrolled off, so rect.top = -30 makes this
        // 370.
        val firstElementY = sizeOfElementsInSheet - rect.top
        val verticalPadding = verticalGridView.paddingTop

        val scrolledPixels = (firstElementY + verticalPadding)

        // Example: 10 items of 100 with spacing 20 total 1180; a 500px grid with no padding leaves
        // 680, so 370 scrolled pixels gives progress of about 0.54.
        var gridViewHeightOfElements = (itemHeight * itemCount)
        gridViewHeightOfElements += verticalGridView.verticalSpacing * (itemCount - 1)
        val gridViewAvailableHeight =
            (gridViewHeightOfElements - verticalGridView.height + verticalGridView.paddingTop + verticalGridView.paddingBottom)

        // When all content fits, the divisor is zero or negative, so progress stays at 0; otherwise
        // it is limited to 0..1.
        scrollProgress = if (gridViewAvailableHeight <= 0) 0f
        else (scrolledPixels.toFloat() / gridViewAvailableHeight.toFloat()).coerceIn(0f, 1f)
        // Uses the current size, so the thumb moves without a new layout pass; invalidate then
        // redraws it.
        recalcThumbBounds(width, height)
        invalidate()
    }
}
