package nskobfuscated.extensions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** The lists' usual setup: a vertical layout manager unless the layout gave one, no item animations. */
fun RecyclerView.applyDefaultSettings() {
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    itemAnimator = null
}
