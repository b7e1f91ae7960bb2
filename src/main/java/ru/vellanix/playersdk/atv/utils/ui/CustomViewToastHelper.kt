/*
 * Fades a view in, keeps it shown for two seconds, then fades it out and sets it GONE. Each show
 * restarts that timer, and hide cancels the animation and pending callbacks and hides at once,
 * without fading.
 */
package ru.vellanix.playersdk.atv.utils.ui

import android.view.View

private const val FULL_VISIBLE_ALPHA = 1.0f
private const val FULL_HIDDEN_ALPHA = 0.0f
private const val TOAST_TIME_MS = 2000L

internal class CustomViewToastHelper(private val view: View) {

    /**
     * Removing the pending hide first keeps only one queued, so repeated shows count the two
     * seconds from the latest call.
     */
    private val onTextViewShownAction = Runnable {
        view.removeCallbacks(hideAction)
        view.postDelayed(hideAction, TOAST_TIME_MS)
    }

    private val onTextViewHiddenAction = Runnable { view.visibility = View.GONE }

    private val hideAction = Runnable { view.animate().alpha(FULL_HIDDEN_ALPHA).withEndAction(onTextViewHiddenAction).start() }

    fun show() {
        if (view.visibility != View.VISIBLE) {
            view.alpha = FULL_HIDDEN_ALPHA
        }
        view.visibility = View.VISIBLE

        view.animate().cancel()
        if (view.alpha < 1f) {
            view.animate().alpha(FULL_VISIBLE_ALPHA).withEndAction(onTextViewShownAction).start()
        } else {
            onTextViewShownAction.run()
        }
    }

    fun hide() {
        view.animate().cancel()
        view.removeCallbacks(onTextViewShownAction)
        view.removeCallbacks(hideAction)
        onTextViewHiddenAction.run()
    }
}
