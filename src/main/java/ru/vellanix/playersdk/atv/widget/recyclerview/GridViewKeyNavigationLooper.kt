/*
 * Makes a leanback grid wrap its selection around at the ends. When the grid has focus and holds
 * at least two items, a D-pad press past the last item selects the first, and a press before the
 * first selects the last. The constructor picks up/down or left/right keys by orientation and
 * installs the intercept listener. release removes it.
 */
package ru.vellanix.playersdk.atv.widget.recyclerview

import android.view.KeyEvent
import androidx.leanback.widget.BaseGridView

internal class GridViewKeyNavigationLooper(private val view: BaseGridView, isVertical: Boolean) {

  private val prevKeyCode: Int
  private val nextKeyCode: Int

  private val keyInterceptListener: BaseGridView.OnKeyInterceptListener = BaseGridView.OnKeyInterceptListener { event ->
    val adapter = view.adapter
    // With no adapter or fewer than two items, every key passes through unchanged.
    if (view.hasFocus() && (adapter?.itemCount ?: 0) >= 2) {
      if (event.action == KeyEvent.ACTION_DOWN) {
        val selectedPosition = view.selectedPosition
        if (event.keyCode == nextKeyCode && selectedPosition == adapter!!.itemCount - 1) {
          view.selectedPosition = 0
          // Returning true consumes the key, so the grid does not also move on its own.
          return@OnKeyInterceptListener true
        } else if (event.keyCode == prevKeyCode && selectedPosition == 0) {
          view.selectedPosition = adapter!!.itemCount - 1
          return@OnKeyInterceptListener true
        }
      }
    }

    return@OnKeyInterceptListener false
  }

  init {
    if (isVertical) {
      prevKeyCode = KeyEvent.KEYCODE_DPAD_UP
      nextKeyCode = KeyEvent.KEYCODE_DPAD_DOWN
    } else {
      prevKeyCode = KeyEvent.KEYCODE_DPAD_LEFT
      nextKeyCode = KeyEvent.KEYCODE_DPAD_RIGHT
    }

    view.setOnKeyInterceptListener(keyInterceptListener)
  }

  fun release() {
    view.setOnKeyInterceptListener(null)
  }

}
