package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.player.model.OrbitInfo

/**
 * This listener used for ValvoroPlayer delegate.
 */
interface ValvoroTVPlayerListener {
    /**
     * When valvoroTVPlayer init or destroyed.
     *
     * @param valvoroTVPlayer - interface for management player.
     */
    fun onInitValvoroTVPlayer(valvoroTVPlayer: ValvoroTvPlayerApi?)

    /**
     * When orbit changed
     * @param orbitInfo - information about current orbit playback
     */
    fun onOrbitChanged(orbitInfo: OrbitInfo)

    /**
     * When video playback has change resolution.
     *
     * @param width - width of video.
     * @param height - height of video.
     */
    fun onVideoResolutionChanged(width: Int, height: Int)

    /**
     * When an error occurred in the player.
     *
     * @param msg  - message that will be returned.
     * @param code - error code with type ErrorCode
     */
    fun onErrorValvoroTVPlayer(msg: String?, code: VideoPlayer.ErrorCode?)

    /**
     * When player has pressed stop button.
     */
    fun onStopClick()

    /**
     * When player has pressed pause button.
     */
    fun onPauseClick()

    /**
     * When player has pressed play button.
     */
    fun onPlayClick()

    /**
     * When player has pressed quality button.
     */
    fun onQualityClick()

    /**
     * Called when a subtitles button is clicked.
     */
    fun onSubtitlesButtonClick()

    /**
     * Called when the mute button is clicked.
     */
    fun onMute(mute: Boolean)

    /**
     * When the player has changed the progress of playback time.
     *
     * @param timestamp - playback time
     */
    fun onTimelineChanged(timestamp: Long)

    /**
     * When the player has started the advert.
     *
     * @param advert - is advert play
     */
    fun onAdvertValvoroTVPlayer(advert: Boolean)

    /**
     * When the player has paused the advert
     */
    fun onPausedAdvertValvoroTVPlayer()

    /**
     * Empty implementation of interface to make on empty method for needful.
     */
    object Empty : ValvoroTVPlayerListener {
        // Every callback is a no-op, so callers can use this instead of null when nobody listens.
        override fun onInitValvoroTVPlayer(valvoroTVPlayer: ValvoroTvPlayerApi?) {}
        override fun onOrbitChanged(orbitInfo: OrbitInfo) {}
        override fun onVideoResolutionChanged(width: Int, height: Int) {}
        override fun onErrorValvoroTVPlayer(msg: String?, code: VideoPlayer.ErrorCode?) {}
        override fun onStopClick() {}
        override fun onPauseClick() {}
        override fun onPlayClick() {}
        override fun onQualityClick() {}
        override fun onSubtitlesButtonClick() {}
        override fun onMute(mute: Boolean) {}
        override fun onTimelineChanged(timestamp: Long) {}
        override fun onAdvertValvoroTVPlayer(advert: Boolean) {}
        override fun onPausedAdvertValvoroTVPlayer() {}
    }
}
