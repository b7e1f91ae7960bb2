/*
 * Hands playback to Chromecast: it stops any local player, hides its views, reports casting
 * unavailable and signals that the cast stream started.
 */
package ru.welsavia.channelone.tv1player.player

@Suppress("DEPRECATION")
internal class ChromeCastSelectedAction(private val fragment: ValvoroTVPlayerFragment) :
    () -> Unit {

    override fun invoke() {
        fragment.valvoroTVPlayer?.stop()

        fragment.hideViewsForChromecast()
        fragment.chromeCastIsAvailableListener.onChromeCastIsAvailableListener(false)
        fragment.chromeCastStreamListener.onStreamStart()
    }
}
