package nskobfuscated.extensions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A vertical list inside a scrolling screen: laid out whole, scrolled by the screen. */
fun RecyclerView.setupDefaults() {
    layoutManager = LinearLayoutManager(context)
    isNestedScrollingEnabled = false
}

/** A vertical list with the given space (px) between its items. */
fun RecyclerView.initLinear(spacing: Int) {
    layoutManager = LinearLayoutManager(context)
    if (spacing > 0) addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: android.graphics.Rect, view: android.view.View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildAdapterPosition(view) > 0) outRect.top = spacing
        }
    })
}
