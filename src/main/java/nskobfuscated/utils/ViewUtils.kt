package nskobfuscated.utils

import android.graphics.Rect
import android.view.View

/** Where this view stands on the screen. */
fun View.screenRect(): Rect {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return Rect(location[0], location[1], location[0] + width, location[1] + height)
}
