/*
 * Scrolls the game statistics content list with D-pad up and down while focus stays on the
 * controls above it. Up and down keys are consumed only on key press, only while the content
 * counts as virtually focused, and only if a scroll was started. Each press smooth-scrolls by one
 * item past the current visible edge. Any other key, and a press the list cannot act on, returns
 * false, so normal handling runs.
 */
package ru.vellanix.playersdk.atv.ui.gamestatistics

import android.view.KeyEvent
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.vellanix.playersdk.atv.databinding.PlayerSdkFragmentGameStatisticsBinding

/**
 * The signs follow canScrollVertically, where a negative value checks upward scrolling and a
 * positive one checks downward.
 */
private const val DIRECTION_UP = -1
private const val DIRECTION_DOWN = 1

internal class GameStatisticsKeyEventProcessor(
    ui: PlayerSdkFragmentGameStatisticsBinding,
    private val contentViewLayoutManager: LinearLayoutManager
): ViewCompat.OnUnhandledKeyEventListenerCompat {
    private val eventGroups = ui.eventGroups
    private val teamSelector = ui.teamSelector
    private val tabs = ui.tabs
    private val contentView = ui.content

    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return when(event.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> dispatchUpKeyEvent(event)
            KeyEvent.KEYCODE_DPAD_DOWN -> dispatchDownKeyEvent(event)
            else -> false
        }
    }

    private fun dispatchDownKeyEvent(event: KeyEvent): Boolean {
        // A key release, or a press while neither the selectors nor a lone tab row has focus,
        // returns false and is not consumed.
        return event.action == KeyEvent.ACTION_DOWN
                && isContentViewHasVirtualFocus()
                && maybeScrollContentDown()
    }

    private fun dispatchUpKeyEvent(event: KeyEvent): Boolean {
        return event.action == KeyEvent.ACTION_DOWN
                && isContentViewHasVirtualFocus()
                && maybeScrollContentUp()
    }

    private fun maybeScrollContentDown(): Boolean {
        val canScrollDown = contentView.canScrollVertically(DIRECTION_DOWN)
        if (canScrollDown) {
            // With 10 items and item 4 the last fully visible, this scrolls to 5. If no item is
            // fully visible, the last partly visible one is used.
            val lastVisibleItem = contentViewLayoutManager.findLastCompletelyVisibleItemPosition()
                .takeIf { it != RecyclerView.NO_POSITION }
                ?: contentViewLayoutManager.findLastVisibleItemPosition()
            // If the last item, itemCount - 1, is already visible, no scroll starts and the key is
            // not consumed.
            if (lastVisibleItem != contentViewLayoutManager.itemCount - 1) {
                contentView.smoothScrollToPosition(lastVisibleItem + 1)
                return true
            }
        }
        return false
    }

    private fun maybeScrollContentUp(): Boolean {
        val canScrollUp = contentView.canScrollVertically(DIRECTION_UP)
        if (canScrollUp) {
            val firstVisibleItem = contentViewLayoutManager.findFirstCompletelyVisibleItemPosition()
                .takeIf { it != RecyclerView.NO_POSITION }
                ?: contentViewLayoutManager.findFirstVisibleItemPosition()
            // With no fully visible item, the first partially visible item is used instead.
            if (firstVisibleItem != 0) {
                // If item 3 is the first fully visible, this scrolls to item 2. At item 0 it
                // returns false.
                contentView.smoothScrollToPosition(firstVisibleItem - 1)
                return true
            }
        }
        return false
    }

    /**
     * Focus on the event groups or the team selector counts. Focus on the tabs counts only while
     * both of those are not visible.
     */
    private fun isContentViewHasVirtualFocus(): Boolean {
        return eventGroups.hasFocus()
                || teamSelector.hasFocus()
                || (tabs.hasFocus()
                    && eventGroups.visibility != View.VISIBLE
                    && teamSelector.visibility != View.VISIBLE)
    }
}
