/*
 * Leaves a gap above each item whose sport name differs from the previous item's, and writes that
 * name into the gap. getItemOffsets reserves the space and onDraw paints the text for each child
 * on screen. Both decide through headerAt, so the gap and the text always match.
 */
package nskobfuscated.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R
import nskobfuscated.extensions.getColorFromAttr

/** Draws the sport's name above the first item of each run of items of one sport. */
class SportHeaderDecoration(
    context: Context,
    private val getName: (Int) -> String?
) : RecyclerView.ItemDecoration() {

    private val height = context.resources.getDimensionPixelSize(R.dimen.sport_header_height)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = context.resources.getDimension(R.dimen.sport_header_text_size)
        color = context.getColorFromAttr(R.attr.textPrimary)
    }

    private fun headerAt(position: Int): String? {
        val name = getName(position) ?: return null
        // Names A, A, B give headers at positions 0 and 2; an item with a null name never gets a
        // header.
        return if (position == 0 || getName(position - 1) != name) name else null
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A child with no adapter position gets no gap.
        if (position != RecyclerView.NO_POSITION && headerAt(position) != null) outRect.top = height
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val name = headerAt(position) ?: continue
            // The baseline sits (height - textSize) / 2 above the child's top: height 40 and
            // textSize 20 put it 10 px above.
            c.drawText(name, child.left.toFloat(), child.top - (height - paint.textSize) / 2f, paint)
        }
    }
}
