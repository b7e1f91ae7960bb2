/*
 * Draws a thin divider strip along the bottom edge of each visible event or player row, indented
 * from the left and painted in a single colour. It uses the RecyclerView's layout manager to read
 * each child's view type and adapter position. Header and statistics rows get no divider, and
 * neither does the last row in the list.
 */
package ru.vellanix.playersdk.atv.ui.gamestatistics.content

import android.graphics.Canvas
import android.graphics.Paint

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * dividerLeft is an inset from the row's left edge, and dividerHeight is the strip's thickness in
 * pixels.
 */
class DividerDecoration(
    private val dividerLeft: Int,
    private val dividerHeight: Int,
    @ColorInt private val dividerColor: Int
) : RecyclerView.ItemDecoration() {

    private val paint: Paint = Paint().apply {
        color = dividerColor
    }

    // Draws a divider along the bottom edge of player and event rows, except after the last item.
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        val itemCount = state.itemCount
        // The index comes from the whole data set, not the visible children. A row that is only
        // the last one visible still gets a divider. With an empty list this is -1, and no child
        // matches it.
        val lastPosition = itemCount - 1

        (0 until layoutManager!!.childCount)
            .map { layoutManager.getChildAt(it)!! }
            .filter {
                when (layoutManager.getItemViewType(it)) {
                    GameItem.TYPE_PLAYER_ITEM, GameItem.TYPE_EVENT_ITEM -> true
                    else -> false
                }
            }
            .filter { layoutManager.getPosition(it) != lastPosition }
            .forEach {
                // The translations are added so the divider moves with rows that are being
                // animated.
                val translationX = it.translationX.toInt()
                val translationY = it.translationY.toInt()
                val left = it.left + translationX + dividerLeft
                val right = it.right + translationX
                val bottom = it.bottom + translationY
                // The strip lies inside the row's own bounds. For example, a bottom of 200 and a
                // height of 2 give a top of 198. Because this runs in onDrawOver, the strip is
                // painted on top of the row's content.
                val top = bottom - dividerHeight
                c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            }
    }

}
