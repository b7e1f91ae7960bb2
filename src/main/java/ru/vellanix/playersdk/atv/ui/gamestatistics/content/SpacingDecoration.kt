package ru.vellanix.playersdk.atv.ui.gamestatistics.content

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space above each row: [headerTopSpacing] above section headers, [defaultTopSpacing] above the
 * other rows; the first row gets none.
 */
class SpacingDecoration(
    private val headerTopSpacing: Int,
    private val defaultTopSpacing: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position <= 0) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val isHeader = parent.adapter?.getItemViewType(position) == GameItem.TYPE_HEADER
        outRect.set(0, if (isHeader) headerTopSpacing else defaultTopSpacing, 0, 0)
    }
}
