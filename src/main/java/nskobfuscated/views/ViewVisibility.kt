package nskobfuscated.views

import android.view.View

/** Whether [view] and all its parents are visible and it is attached to a window. */
fun isViewVisible(view: View): Boolean = view.isShown
