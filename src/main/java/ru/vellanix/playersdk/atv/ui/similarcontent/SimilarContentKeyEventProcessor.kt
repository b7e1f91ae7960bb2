/*
 * Handles D-pad keys for the similar-content screen. Up and down presses become view model calls,
 * and while the progress view is visible, most keys are marked for interception.
 */
package ru.vellanix.playersdk.atv.ui.similarcontent

import android.view.KeyEvent
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import ru.vellanix.playersdk.atv.databinding.PlayerSdkFragmentSimilarContentBinding
import ru.vellanix.playersdk.atv.widget.CustomConstraintLayout

/**
 * Back is used here under the name KEYCODE_ESCAPE.
 */
private const val KEYCODE_ESCAPE = KeyEvent.KEYCODE_BACK

internal class SimilarContentKeyEventProcessor(
    private val ui: PlayerSdkFragmentSimilarContentBinding,
    private val viewModel: SimilarContentViewModel,
) : ViewCompat.OnUnhandledKeyEventListenerCompat, CustomConstraintLayout.OnKeyInterceptListener {

    /**
     * Returns true only while progress is visible and the key is neither Back nor D-pad down. For
     * example, D-pad up during loading gives true, and Back gives false.
     */
    override fun onInterceptKeyEvent(event: KeyEvent?) =
        ui.progress.isVisible && event != null && event.keyCode != KEYCODE_ESCAPE && event.keyCode != KeyEvent.KEYCODE_DPAD_DOWN

    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> dispatchUpKeyEvent(event)
            KeyEvent.KEYCODE_DPAD_DOWN -> dispatchDownKeyEvent(event)
            else -> false
        }
    }

    private fun dispatchDownKeyEvent(keyEvent: KeyEvent): Boolean {
        // Only the first press counts: ACTION_DOWN with repeatCount 0. Auto-repeats from a held
        // key and the key release return false and stay unhandled.
        return if (keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.repeatCount == 0) {
            viewModel.onDownKeyClick()
            true
        } else {
            false
        }
    }

    private fun dispatchUpKeyEvent(keyEvent: KeyEvent): Boolean {
        return if (keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.repeatCount == 0) {
            viewModel.onUpKeyClick()
            true
        } else {
            false
        }
    }

}
