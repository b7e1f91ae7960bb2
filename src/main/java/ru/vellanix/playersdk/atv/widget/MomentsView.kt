/*
 * Draws moments as icon-on-background markers along a horizontal timeline, each at its positionMs
 * share of the drawable width, and lets D-pad Left/Right, Enter/center and taps select and click
 * them. Every property setter and every layout or focus change calls maybeUpdateElementsToDraw,
 * which rebuilds the cached elementsToDraw list only after layout and then invalidates; onDraw
 * just replays that list. The rebuild pushes crowded moments right, drops those that no longer
 * fit, and pulls the selection back to the last drawn moment. Icons load once the view is laid
 * out, and backgrounds follow isDisabled.
 */
package ru.vellanix.playersdk.atv.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.view.GestureDetectorCompat
import ru.vellanix.playersdk.atv.R
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round

/**
 * View for displaying moments on a timeline. Each Moment item consists of
 * - icon drawable.
 * - item state drawable.
 * Users can select moments with Left/Right navigation.
 * The number of moments the view can display depends on its width.
 */
class MomentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
): View(
    context,
    attrs,
    defStyleAttr,
    defStyleRes,
) {

    /**
     * Moment item displayed by this view.
     * @param normalIconResId drawable icon of moment
     * @param disabledResId drawable icon of moment when view is disabled
     * @param positionMs position of item on timeline, in milliseconds
     */
    data class Moment(
        @DrawableRes
        internal val normalIconResId: Int,
        @DrawableRes
        internal val disabledResId: Int,
        internal val positionMs: Long,
    )

    /**
     * Set to true to force View to behave like it is disabled.
     * When view is disabled moments are drawn with 'disabled' backgrounds and icons.
     */
    internal var isDisabled: Boolean = false

        set(value) {
            if (field != value) {
                field = value
                // Backgrounds are swapped at once, but icons are reloaded here only after layout,
                // because the first onLayout loads them otherwise.
                reloadMomentBackgrounds()
                if (isLaidOut) {
                    reloadIcons()
                }
                maybeUpdateElementsToDraw(wasLaidOut = isLaidOut)
            }
        }

    /**
     * Set to true to use Left/Right navigation between items at the ends of array (when navigating Left
     * on first element selection will go to last element, and vice versa).
     */
    internal var isItemNavigationLooped: Boolean = false

    /**
     * Set duration of timeline this view represents, in milliseconds.
     * Nothing is drawn while the duration is less than 1 millisecond.
     */
    internal var totalDurationMs: Long = 0L

        set(value) {
            if (field != value) {
                field = value
                // Changing the duration moves every moment; below 1 ms the rebuild empties the
                // drawn list.
                maybeUpdateElementsToDraw(wasLaidOut = isLaidOut)
            }
        }

    /**
     * Set horizontal margin between Moments, in pixels. This is independent to Moment positions -
     * Ensures minimal distance between drawn elements.
     */
    internal var itemsSpacing: Int = 0

        set(value) {
            if (field != value) {
                field = value
                maybeUpdateElementsToDraw(wasLaidOut = isLaidOut)
            }
        }

    /**
     * Set margin before first item, in pixels. This is independent to Moment positions -
     * When this margin is set, content positioned from Left parent edge on (paddingLeft + firstItemLeftMargin) coordinate.
     */
    internal var firstItemLeftMargin: Int = 0

        set(value) {
            if (field != value) {
                field = value
                maybeUpdateElementsToDraw(wasLaidOut = isLaidOut)
            }
        }

    /**
     * Set array of moments.
     */
    internal var items: Array<Moment> = emptyArray()

        set(value) {
            // Kotlin arrays compare by reference, so assigning the same array instance again is
            // ignored even if its contents were changed.
            if (field == value) {
                return
            }
            field = value

            if (isLaidOut) {
                reloadIcons()
            }

            // Keeps the selection valid for the new array: none when empty, 0 when nothing was
            // selected, and the last index when it is past the end, so selection 5 with a new
            // 3-item array becomes 2.
            if (value.isEmpty()) {
                _selectedIndex = INDEX_NONE
            } else {
                when (_selectedIndex) {
                    INDEX_NONE -> {
                        _selectedIndex = 0
                    }

                    in (value.lastIndex + 1)..Int.MAX_VALUE -> {
                        _selectedIndex = value.lastIndex
                    }
                }
            }

            maybeUpdateElementsToDraw(wasLaidOut = isLaidOut)
        }

    /**
     * Index of the selected moment, clamped to the range of [items].
     */
    internal var selectedIndex: Int
        get() = _selectedIndex

        set(value) {
            if (value == _selectedIndex) {
                return
            }

            _selectedIndex = if (items.isEmpty()) {
                INDEX_NONE
            } else {
                // Out-of-range values are clamped, so -3 gives 0 and 10 with last index 4 gives 4;
                // the rebuild may lower the index further to the last drawn moment.
                value.coerceIn(0, items.lastIndex)
            }

            maybeUpdateElementsToDraw(wasLaidOut = isLaidOut)
        }

    /**
     * When set to true, moment being selected with [selectedIndex] call is drawn as selected without need
     * to gain focus for it (even if View is not focused).
     */
    internal var isSelectedMomentHighlighted: Boolean = false

        set(value) {
            if (field != value) {
                field = value
                maybeUpdateElementsToDraw(wasLaidOut = isLaidOut)
            }
        }

    /**
     * Invoked with the moment index on a tap over a drawn moment, and on Enter or D-pad center
     * while a selection exists.
     */
    internal var onItemClickListener: ((index: Int) -> Unit)? = null


    /**
     * Moment background and icon drawn on screen.
     */
    private class ElementToDraw(
        var backgroundX: Float,
        var backgroundY: Float,
        var backgroundDrawable: Drawable,
        var iconX: Float,
        var iconY: Float,
        var iconScaleFactor: Float,
        var iconDrawable: Drawable,
    )

    /**
     * Shared empty sentinel: the rebuild switches to it when nothing can be drawn and allocates a
     * fresh list before adding, so this instance is never filled.
     */
    private val emptyElementsToDrawList = ArrayList<ElementToDraw>(0)
    private var elementsToDraw: ArrayList<ElementToDraw> = emptyElementsToDrawList
    /**
     * INDEX_NONE while items is empty; otherwise an index into items.
     */
    private var _selectedIndex = INDEX_NONE
    /**
     * Parallel to items with one drawable per moment, filled by reloadIcons and read by moment
     * index in the rebuild.
     */
    private var iconDrawables = emptyArray<Drawable>()

    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        // Index of the drawn element under the last down event, or INDEX_NONE when the touch
        // missed every moment.
        private var _downIndex: Int = INDEX_NONE
        override fun onDown(e: MotionEvent): Boolean {
            _downIndex = itemIndex(e.x.toInt(), e.y.toInt())
            // Returning false for a miss leaves the gesture unhandled, so onTouchEvent falls
            // through to the View default.
            return _downIndex != INDEX_NONE
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return if (_downIndex != INDEX_NONE) {
                // A tap selects the moment first and then reports the same index to the click
                // listener.
                selectedIndex = _downIndex
                onItemClickListener?.invoke(_downIndex)
                true
            } else {
                false
            }
        }
    }
    private val gestureDetector = GestureDetectorCompat(context, gestureListener)

    /**
     * Size of one moment slot, read from the focused background during construction; measurement
     * and placement use these fixed values.
     */
    private val momentWidth: Int
    private val momentHalfWidth: Int
    private val momentHeight: Int

    private lateinit var momentBackgroundNormal: Drawable
    private lateinit var momentBackgroundFocused: Drawable
    private lateinit var momentBackgroundSelected: Drawable

    init {

        val a = context.obtainStyledAttributes(attrs, R.styleable.MomentsView, defStyleAttr, defStyleRes)
        for (i in 0 until a.indexCount) {
            when (val attr = a.getIndex(i)) {
                // Attributes go through the property setters, which only store the value here
                // because the view is not laid out yet.
                R.styleable.MomentsView_itemSpacing -> {
                    this.itemsSpacing = a.getDimensionPixelOffset(attr, this.itemsSpacing)
                }
                R.styleable.MomentsView_firstItemLeftMargin -> {
                    this.firstItemLeftMargin = a.getDimensionPixelOffset(attr, this.firstItemLeftMargin)
                }
                else -> {
                    // do nothing.
                }
            }
        }
        a.recycle()
        // Lets the view take D-pad focus and receive the keys handled in onKeyDown.
        isFocusable = true

        // Backgrounds must exist before the moment size below is read from the focused one.
        reloadMomentBackgrounds()

        momentWidth = momentBackgroundFocused.minimumWidth
        momentHalfWidth = momentWidth / 2
        momentHeight = momentBackgroundFocused.minimumHeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // calculate size for 'wrap_content' case
        val measuredWidth = momentWidth + paddingLeft + paddingRight
        val measuredHeight = momentHeight + paddingTop + paddingBottom
        val w = max(suggestedMinimumWidth, measuredWidth)
        val h = max(suggestedMinimumHeight, measuredHeight)

        // AT_MOST caps the wanted size, EXACTLY replaces it and UNSPECIFIED keeps it; a 40 px
        // moment with 10 px padding on each side wants 60 px, which an AT_MOST of 50 cuts to 50.
        val finalWidth = getViewSize(w, widthMeasureSpec)
        val finalHeight = getViewSize(h, heightMeasureSpec)
        setMeasuredDimension(finalWidth, finalHeight)
    }

    private fun getViewSize(size: Int, measureSpec: Int): Int {
        val specSize = MeasureSpec.getSize(measureSpec)
        val specMode = MeasureSpec.getMode(measureSpec)
        return when (specMode) {
            MeasureSpec.AT_MOST -> min(specSize, size)
            MeasureSpec.EXACTLY -> specSize
            else -> size
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // isLaidOut is still false during the first onLayout, so icons are loaded here then; later
        // item or disabled changes reload them in their setters.
        if (!isLaidOut) {
            reloadIcons()
        }
        // Passes true because isLaidOut does not yet report the layout that is running.
        maybeUpdateElementsToDraw(wasLaidOut = true)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Focus decides the selected background and the icon zoom, so the elements are rebuilt.
        maybeUpdateElementsToDraw(wasLaidOut = isLaidOut)
    }

    override fun onDraw(canvas: Canvas) {

        val elementsCount = elementsToDraw.size
        for (i in 0 until elementsCount) {
            val element = elementsToDraw[i]

            // save/restore keeps each element's translations and scale from leaking into the next
            // element.
            canvas.save()
            canvas.translate(element.backgroundX, element.backgroundY)
            element.backgroundDrawable.draw(canvas)

            // This translate adds to the previous one, so the icon offset is relative to the
            // background origin.
            canvas.translate(element.iconX, element.iconY)
            element.iconScaleFactor.let {
                if (it != ICON_NORMAL_ZOOM) {
                    // Scaling after the translate grows the icon from its top-left corner; the
                    // offsets were computed with the scaled size so that it stays centred.
                    canvas.scale(it, it)
                }
            }
            element.iconDrawable.draw(canvas)
            canvas.restore()
        }
    }

    private fun maybeUpdateElementsToDraw(wasLaidOut: Boolean) {
        // Before the first layout the size and icons are unknown, so updates only store values and
        // wait for onLayout.
        if (!wasLaidOut) {
            return
        }

        updateElementsToDrawAndResolveSelectedIndex()
        invalidate()
    }

    private fun updateElementsToDrawAndResolveSelectedIndex() {
        // With no duration or no items nothing is drawn, and the selection is left unchanged.
        if (totalDurationMs < 1 || items.isEmpty()) {
            elementsToDraw = if (elementsToDraw.isNotEmpty()) {
                emptyElementsToDrawList
            } else {
                elementsToDraw
            }
            return
        }

        // Allocates a new list rather than filling the shared empty sentinel.
        if (elementsToDraw.isEmpty()) {
            elementsToDraw = ArrayList(items.size)
        }

        val drawWidth = width - paddingLeft - paddingRight
        val drawHeight = height - paddingTop - paddingBottom
        // topY holds the left padding and serves as the timeline's horizontal origin; bottomY
        // holds the bottom padding.
        val topY = paddingLeft
        val bottomY = paddingBottom

        val endX = width - paddingRight
        // currentX is the leftmost x the next moment may start at: first the left padding plus
        // firstItemLeftMargin, then the previous moment's end plus itemsSpacing.
        var currentX = paddingLeft + firstItemLeftMargin

        for (index in 0..items.lastIndex) {
            val momentItem = items[index]
            // Width 1000 with no padding, a 100000 ms total, position 50000 and a 40 px moment
            // gives 500 - 20 = 480, or 490 if currentX is already 490; the product is computed as
            // Long.
            var currentCentered = max(
                currentX,
                topY + (drawWidth * momentItem.positionMs / totalDurationMs).toInt() - momentHalfWidth
            )

            // w/o View paddings + centered icon
            var currentMomentEndX = currentCentered + momentWidth

            // With endX 1000 and a 40 px moment, currentX 950 is pinned at 960, while currentX
            // 970, or a position at or past the total duration, drops this moment and all later
            // ones.
            if (currentMomentEndX > endX) {
                // current element is going out of screen
                if (currentX < endX - momentWidth
                    && momentItem.positionMs < totalDurationMs
                ) {
                    // still fits as the last element: align it to the rightmost position it still fits
                    currentCentered = endX - momentWidth
                    currentMomentEndX = endX
                } else {
                    // element can't partially fit on tail, remove it and next elements from elements-to-draw array
                    removeFrom(elementsToDraw, index)
                    // This return skips the final trim, which removeFrom has already done from
                    // this index.
                    return
                }
            }

            // set new 'current' to have spacing between elements
            currentX = currentMomentEndX + itemsSpacing

            // With three items and selection 2, if the second item ends so close to endX that no
            // further moment fits, the selection becomes 1.
            if ((currentX + momentWidth > endX || index == items.lastIndex || items[index + 1].positionMs >= totalDurationMs)
                && (_selectedIndex > index)
            ) {
                // no further moment can be drawn: clamp selection to this one
                _selectedIndex = index
            }

            // A moment looks selected only when it is the selection and either the view is focused
            // or isSelectedMomentHighlighted is set.
            val selected = _selectedIndex == index && (isSelectedMomentHighlighted || isFocused)

            // A focused selection uses the focused background, and a highlighted selection without
            // focus uses the selected one.
            val background = when {
                selected.not() -> momentBackgroundNormal
                isFocused -> momentBackgroundFocused
                else -> momentBackgroundSelected
            }

            val backgroundBounds = background.bounds

            val iconDrawable = iconDrawables[index]
            val iconBounds = iconDrawable.bounds

            // Centres a background of another width inside the momentWidth slot and aligns every
            // background by its bottom edge.
            val x = currentCentered + (momentWidth - backgroundBounds.width()) / 2
            val y = drawHeight - backgroundBounds.height() - bottomY

            val scaleFactor = if (selected) ICON_MAX_ZOOM else ICON_NORMAL_ZOOM

            // A 40 px wide background with a 20 px icon at normal zoom gives an offset of 10.
            val iconOffsetHorizontalPx =
                // round to closest
                round((backgroundBounds.width() - iconBounds.width() * scaleFactor) / 2f)
            // Rounded like the horizontal offset, and stored as a float for the canvas translate
            // in onDraw.
            val iconOffsetVerticalPx =
                round((backgroundBounds.height() * ICON_HEIGHT_FRAC - iconBounds.height() * scaleFactor) / 2)

            // Reuses the element at this index when one exists, so a rebuild does not allocate
            // objects for every moment.
            addOrSet(
                list = elementsToDraw,
                index = index,

                backgroundX = x.toFloat(),
                backgroundY = y.toFloat(),
                backgroundDrawable = background,

                iconX = iconOffsetHorizontalPx,
                iconY = iconOffsetVerticalPx,

                iconScaleFactor = scaleFactor,
                iconDrawable = iconDrawable
            )
        }

        // Drops elements left over from a longer previous item array.
        removeFrom(elementsToDraw, items.size)
        return
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return event?.let {
            // The gesture detector gets the event first; taps that miss every moment fall to the
            // View's default handling.
            gestureDetector.onTouchEvent(it)
        } == true || super.onTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // When the arrows return false at an end, the key stays unhandled, so focus can move
            // out of the view.
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                onLeftClick()
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                onRightClick()
            }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                event?.run {
                    // Only the first down event fires, so holding the key does not repeat clicks.
                    return if (action == KeyEvent.ACTION_DOWN && repeatCount == 0) {
                        onEnterClick()
                    } else {
                        false
                    }
                } ?: false
            }
            else -> false
        }
    }

    private fun onLeftClick(): Boolean {
        return if (selectedIndex > 0) {
            selectedIndex -= 1
            true
        } else if (isItemNavigationLooped && selectedIndex == 0 && elementsToDraw.isNotEmpty()) {
            selectedIndex = elementsToDraw.lastIndex
            true
        } else {
            false
        }
    }

    private fun onRightClick(): Boolean {
        val last = elementsToDraw.lastIndex
        // Movement is bounded by the drawn elements; with nothing drawn, last is -1 and the
        // selection does not move.
        return if (selectedIndex < last) {
            selectedIndex += 1
            true
        } else if (isItemNavigationLooped && selectedIndex == last && elementsToDraw.isNotEmpty()) {
            selectedIndex = 0
            true
        } else {
            false
        }
    }

    private fun onEnterClick(): Boolean {
        // A selection exists whenever items is non-empty, so the key is consumed in that case.
        if (_selectedIndex != INDEX_NONE) {
            onItemClickListener?.invoke(_selectedIndex)
            return true
        }
        return false
    }

    private fun setBoundsFromIntrinsiSizes(drawable: Drawable) {
        drawable.apply {
            // Bounds start at 0,0; placement comes from the canvas translations in onDraw.
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }

    private fun reloadIcons() {

        if (items.isEmpty()) {
            iconDrawables = emptyArray()
            return
        }

        // Moments that share a resource id share one drawable instance; the cache lives only for
        // this call.
        val drawableCache = SparseArray<Drawable>()
        val drawables = Array(items.size) {
            val moment = items[it]
            // The disabled state picks each moment's disabled icon, which is why a change to
            // isDisabled reloads the icons.
            val key = if (isDisabled) {
                moment.disabledResId
            } else {
                moment.normalIconResId
            }

            drawableCache[key] ?: run {
                val drawable = context.getDrawable(key)!!
                setBoundsFromIntrinsiSizes(drawable)
                drawableCache.put(key, drawable)
                drawable
            }
        }

        iconDrawables = drawables
        drawableCache.clear()
    }

    private fun reloadMomentBackgrounds() {

        // In disabled mode the normal and selected backgrounds come from the same resource, so a
        // highlighted but unfocused moment differs only by its icon zoom.
        if (isDisabled) {
            momentBackgroundNormal = context.getDrawable(R.drawable.player_sdk_id_moment_disabled)!!
            momentBackgroundFocused = context.getDrawable(R.drawable.player_sdk_id_moment_disabled_focused)!!
            momentBackgroundSelected = context.getDrawable(R.drawable.player_sdk_id_moment_disabled)!!
        } else {
            momentBackgroundNormal = context.getDrawable(R.drawable.player_sdk_id_moment_normal)!!
            momentBackgroundFocused = context.getDrawable(R.drawable.player_sdk_id_moment_normal_focused)!!
            momentBackgroundSelected = context.getDrawable(R.drawable.player_sdk_id_moment_normal_selected)!!
        }

        setBoundsFromIntrinsiSizes(momentBackgroundNormal)
        setBoundsFromIntrinsiSizes(momentBackgroundFocused)
        setBoundsFromIntrinsiSizes(momentBackgroundSelected)
    }

    private fun addOrSet(
        list: ArrayList<ElementToDraw>,
        index: Int,
        backgroundX: Float,
        backgroundY: Float,
        backgroundDrawable: Drawable,
        iconX: Float,
        iconY: Float,
        iconScaleFactor: Float,
        iconDrawable: Drawable,
    ) {
        // Indexes are filled in order from 0, so when the slot is missing, appending puts the
        // element exactly at this index.
        if (list.size > index) {
            elementsToDraw[index].also {
                it.backgroundX = backgroundX
                it.backgroundY = backgroundY
                it.backgroundDrawable = backgroundDrawable

                it.iconX = iconX
                it.iconY = iconY

                it.iconScaleFactor = iconScaleFactor
                it.iconDrawable = iconDrawable
            }
        } else {
            list.add(
                ElementToDraw(
                    backgroundX = backgroundX,
                    backgroundY = backgroundY,
                    backgroundDrawable = backgroundDrawable,

                    iconX = iconX,
                    iconY = iconY,

                    iconScaleFactor = iconScaleFactor,
                    iconDrawable = iconDrawable
                )
            )
        }
    }

    private fun <T> removeFrom(list: ArrayList<T>, index: Int) {
        // Removes from the end until the size equals index: size 5 and index 3 removes two
        // elements, and an index at or past the size removes nothing.
        val itemsCount = list.size - index
        if (itemsCount > 0) {
            for (i in 0 until itemsCount) {
                list.removeAt(list.lastIndex)
            }
        }
    }

    private fun itemIndex(x: Int, y: Int): Int {
        // Hit-tests the drawn background rectangles in view coordinates with inclusive edges; the
        // first match wins, and INDEX_NONE means a miss.
        for (idx in elementsToDraw.indices) {
            val item = elementsToDraw[idx]

            val leftEdge = item.backgroundX
            val rightEdge = item.backgroundX + item.backgroundDrawable.bounds.width()

            if (x.toFloat() in leftEdge..rightEdge) {
                val topEdge = item.backgroundY
                val bottomEdge = item.backgroundY + item.backgroundDrawable.bounds.height()

                if (y.toFloat() in topEdge..bottomEdge) {
                    return idx
                }
            }
        }

        return INDEX_NONE
    }

    companion object {
        /**
         * Means no selection, and no moment under the touch.
         */
        private const val INDEX_NONE: Int = -1
    }
}

private const val NO_INDEX = -1

/*
* Множитель нормального размера иконки.
*/
private const val ICON_NORMAL_ZOOM = 1.0f

/*
* Множитель размера иконки при фокусе.
*/
private const val ICON_MAX_ZOOM = 1.222222f

/**
 * Share of the background height within which the icon is centred vertically.
 */
private const val ICON_HEIGHT_FRAC = 0.83f
