package nskobfuscated.extensions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A vertical list inside a scrolling screen: laid out whole, scrolled by the screen. */
fun RecyclerView.setupDefaults() {
    layoutManager = LinearLayoutManager(context)
    isNestedScrollingEnabled = false
}
