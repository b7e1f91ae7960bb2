/*
 * The default methods forward to the layout's super* calls, so an implementation that overrides
 * nothing behaves like a plain ConstraintLayout and only the hooks it overrides change focus
 * handling.
 */
package ru.vellanix.playersdk.atv.widget

import android.graphics.Rect
import android.view.View

/*
* Интерфейс для диспатчеров событий фокуса.
*/
internal interface FocusDispatcher {

    fun focusSearch(layout: CustomConstraintLayout, focused: View?, direction: Int): View? {
        return layout.superFocusSearch(focused, direction)
    }

    fun addFocusables(layout: CustomConstraintLayout, views: ArrayList<View>?, direction: Int, focusableMode: Int) {
        layout.superAddFocusables(views, direction, focusableMode)
    }

    fun onRequestFocusInDescendants(layout: CustomConstraintLayout, direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return layout.superOnRequestFocusInDescendants(direction, previouslyFocusedRect)
    }
}
