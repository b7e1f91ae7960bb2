/*
 * Handles the error dialog's negative button: it clears the tracker, finishes the activity or
 * hides the welcome progress bar depending on configuration, then notifies the optional button
 * listener.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.player.model.ErrorId

@Suppress("DEPRECATION")
internal class ErrorDialogNegativeAction(private val fragment: ValvoroTVPlayerFragment) :
    (ErrorId) -> Unit {

    override fun invoke(it: ErrorId) {
        fragment.clearTracker()
        //если требуется закрыть Activity то сделать это
        if (fragment.playerConfiguration.isCloseActivityWhenNegative) {
            fragment.finishActivityIfExist()
        } else {
            fragment.hideWelcomeProgressBar()
        }

        // Skipped when no listener is set.
        fragment.dialogButtonListener?.onNegativePressed()
    }
}
