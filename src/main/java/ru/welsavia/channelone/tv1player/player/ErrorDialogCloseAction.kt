/*
 * Handles closing the error dialog: it clears the fragment's tracker, then either finishes the
 * hosting activity or only hides the welcome progress bar, depending on configuration.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.player.model.ErrorId

@Suppress("DEPRECATION")
internal class ErrorDialogCloseAction(private val fragment: ValvoroTVPlayerFragment) :
    (ErrorId) -> Unit {

    override fun invoke(it: ErrorId) {
        fragment.clearTracker()

        //если требуется закрыть Activity то сделать это
        if (fragment.playerConfiguration.isCloseActivityWhenNegative) {
            fragment.finishActivityIfExist()
        } else {
            fragment.hideWelcomeProgressBar()
        }
    }
}
