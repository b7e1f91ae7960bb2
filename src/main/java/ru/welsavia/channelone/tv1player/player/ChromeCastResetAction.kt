/*
 * Restores local playback after casting ends: it shows the hidden views, restarts the player, and
 * then tells listeners that casting stopped.
 */
package ru.welsavia.channelone.tv1player.player

@Suppress("DEPRECATION")
internal class ChromeCastResetAction(private val fragment: ValvoroTVPlayerFragment) :
    () -> Unit {

    override fun invoke() {
        fragment.showViewsAfterChromecast()

        fragment.restartPlayer(true)

        fragment.chromeCastStreamListener.onStreamStop()
        // A null cast service counts as unavailable.
        fragment.chromeCastIsAvailableListener.onChromeCastIsAvailableListener(
            fragment.isStateCorrectForChromeCast() && fragment.chromeCastService?.isAvailableDevices() == true
        )
    }
}
