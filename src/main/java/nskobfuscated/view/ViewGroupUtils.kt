package nskobfuscated.view

import android.view.ViewGroup

/** Lets this container's children draw outside it (older systems clip a dialog's content). */
fun ViewGroup.fixContentClip() {
    clipChildren = false
    clipToPadding = false
}
