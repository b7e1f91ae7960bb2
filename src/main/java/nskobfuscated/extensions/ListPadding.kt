package nskobfuscated.extensions

import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/** Pads a horizontal or vertical list at both sides and lets its items scroll under the padding. */
fun RecyclerView.applyHorizontalPadding(@DimenRes horizontalPaddingRes: Int) {
    val padding = resources.getDimensionPixelSize(horizontalPaddingRes)
    setPadding(padding, paddingTop, padding, paddingBottom)
    clipToPadding = false
}

/** Pads a list at its top; with [scrollUnder] its items scroll under the padding. */
fun RecyclerView.setPaddingTopResource(@DimenRes paddingTopRes: Int, scrollUnder: Boolean) {
    setPadding(paddingLeft, resources.getDimensionPixelSize(paddingTopRes), paddingRight, paddingBottom)
    clipToPadding = !scrollUnder
}

/** Keeps a gap between the items of a vertical list. */
fun RecyclerView.addVerticalSpace(@DimenRes spaceRes: Int) {
    val space = resources.getDimensionPixelSize(spaceRes)
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: android.graphics.Rect, view: android.view.View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildAdapterPosition(view) > 0) outRect.top = space
        }
    })
}
