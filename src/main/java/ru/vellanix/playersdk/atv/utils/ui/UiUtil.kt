/*
 * Helpers for window bounds that include scale, for running an action once after layout, and for
 * checking that a view and each ancestor are visible while attached.
 */
package ru.vellanix.playersdk.atv.utils.ui

import android.graphics.Rect
import android.view.View
import androidx.core.view.ViewCompat

internal fun rectInWindow(view: View): Rect {
    val rect = Rect()

    val location = IntArray(2)
    view.getLocationInWindow(location)
    rect.left = location[0]
    rect.top = location[1]
    // The scaled size is added to the window location, so width 100 with scaleX 1.5 gives right =
    // left + 150.
    rect.right = rect.left + (view.width * view.scaleX).toInt()
    rect.bottom = rect.top + (view.height * view.scaleY).toInt()

    return rect
}

internal inline fun View.doOnNextLayout(crossinline action: (view: View) -> Unit) {
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removing itself before running the action makes the listener fire only on the first
            // layout change after registration.
            view.removeOnLayoutChangeListener(this)
            action(view)
        }
    })
}

internal inline fun View.doOnLayout(crossinline action: (view: View) -> Unit) {
    // Runs at once only when the view is laid out with no pending layout request; otherwise it
    // waits for the next layout.
    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) action(this)
    else doOnNextLayout { action(it) }
}

/*
* Возвращает true, если view прикреплена к окну и видима вместе со всеми родителями.
*/
internal fun View.isVisibleAggregatedCompat(): Boolean {
    if (!isAttachedToWindow) {
        return false
    }

    var viewExt: View? = this
    while (viewExt != null) {
        if (viewExt.visibility != View.VISIBLE) {
            return false
        }

        // The walk ends with true at the first parent that is not a View.
        viewExt = viewExt.parent as? View
    }

    return true
}
