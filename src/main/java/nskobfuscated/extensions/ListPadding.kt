package nskobfuscated.extensions

import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/** Pads a horizontal or vertical list at both sides and lets its items scroll under the padding. */
fun RecyclerView.applyHorizontalPadding(@DimenRes horizontalPaddingRes: Int) {
    val padding = resources.getDimensionPixelSize(horizontalPaddingRes)
    setPadding(padding, paddingTop, padding, paddingBottom)
    clipToPadding = false
}
