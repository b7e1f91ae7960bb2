// Stand-in for the payment SDK's view extensions (outside code that can't be had): show, hide and
// visibility of a view as the apps call them.
package ru.evtatia.sdk.gui.utils.extensions

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

@get:JvmName("isVisibleProperty")
@set:JvmName("setVisibleProperty")
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) = setVisible(value)
