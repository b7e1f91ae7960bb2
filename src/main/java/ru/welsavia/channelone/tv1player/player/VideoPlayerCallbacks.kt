package ru.welsavia.channelone.tv1player.player

/** Listeners and state of the video the player shows. */
interface VideoPlayerCallbacks {
    fun onVideoResolutionChangedListener(listener: VideoPlayer.OnVideoResolutionChangedListener)

    fun getPlayerContentType(): VideoPlayer.ContentType

    fun setAdEventsListener(adEventsListener: AdEventsListener)
}
