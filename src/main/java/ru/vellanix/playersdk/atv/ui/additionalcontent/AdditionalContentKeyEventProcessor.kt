/*
 * Handles key events for the additional content screen. The layout interception hook blocks input
 * while the progress view is visible. The unhandled-key hook turns Back or Escape releases into a
 * ViewModel back request.
 */
package ru.vellanix.playersdk.atv.ui.additionalcontent

import android.view.KeyEvent
import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.isVisible

import ru.vellanix.playersdk.atv.databinding.PlayerSdkFragmentAdditionalContentBinding
import ru.vellanix.playersdk.atv.widget.CustomFrameLayout

internal class AdditionalContentKeyEventProcessor(
    private val ui: PlayerSdkFragmentAdditionalContentBinding,
    private val viewModel: AdditionalContentViewModel
) : ViewCompat.OnUnhandledKeyEventListenerCompat, CustomFrameLayout.OnKeyInterceptListener {

    override fun onInterceptKeyEvent(event: KeyEvent?): Boolean {
        with(ui) {
            // Back is never intercepted, so the user can still leave while progress is shown. A
            // null event is also never intercepted.
            return progress.isVisible && event != null && event.keyCode != KeyEvent.KEYCODE_BACK
        }
    }

    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return when (event.keyCode) {
            KeyEvent.KEYCODE_BACK,
            KeyEvent.KEYCODE_ESCAPE -> {
                // Only the key-up half of a press acts, so each press triggers one back request.
                // Key-down returns false and is left unhandled.
                val consumed = event.action == KeyEvent.ACTION_UP
                if (!consumed) {
                    return false
                } else {
                    return viewModel.onBackPressed()
                }
            }
            else -> false
        }
    }
}
