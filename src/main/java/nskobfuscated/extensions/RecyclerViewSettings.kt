package nskobfuscated.extensions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** The lists' usual setup: a vertical layout manager unless the layout gave one, no item animations. */
fun RecyclerView.applyDefaultSettings() {
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    itemAnimator = null
}

/** A row of tags: a horizontal layout manager, no item animations. */
fun RecyclerView.configureTagList() {
    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    itemAnimator = null
}
