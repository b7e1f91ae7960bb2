package nskobfuscated.extensions

import android.app.Activity
import android.graphics.Rect
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/** The window's size in pixels. */
fun Activity.getScreenSize(): Size = resources.displayMetrics.let { Size(it.widthPixels, it.heightPixels) }

/** Inflates a layout for a child of this group, not attached. */
fun ViewGroup.inflate(@LayoutRes layout: Int): View = LayoutInflater.from(context).inflate(layout, this, false)

/** Keeps a gap of the given size between the items of a horizontal list. */
fun RecyclerView.addItemMargin(@DimenRes marginRes: Int) {
    val margin = resources.getDimensionPixelSize(marginRes)
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildAdapterPosition(view) > 0) outRect.left = margin
        }
    })
}

/** Pads the items for which the predicate holds (all of them by default) at both sides. */
fun RecyclerView.setupHorizontalPadding(
    @DimenRes paddingRes: Int,
    predicate: (RecyclerView, View) -> Boolean = { _, _ -> true },
) {
    val padding = resources.getDimensionPixelSize(paddingRes)
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (predicate(parent, view)) {
                outRect.left = padding
                outRect.right = padding
            }
        }
    })
}

/** Sets each margin of the view to [dp] density-independent pixels. */
fun View.setDpMargin(dp: Int) {
    val px = (dp * resources.displayMetrics.density).toInt()
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(px, px, px, px)
        layoutParams = it
    }
}
