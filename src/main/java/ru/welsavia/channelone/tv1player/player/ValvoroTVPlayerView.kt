package ru.welsavia.channelone.tv1player.player

import com.google.android.exoplayer2.ui.StyledPlayerView

import java.util.Date

import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource
import ru.welsavia.channelone.tv1player.player.model.VolumeState
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker

/**
 * Interface of public methods of the ValvoroTVPlayerView.
 */
interface ValvoroTVPlayerView {
    /**
     * @return volume state.
     */
    fun getVolumeState(): VolumeState

    /**
     * Current state of the player.
     *
     * @return state
     */
    fun getState(): VideoPlayer.State

    /**
     * Current content type of the player.
     *
     * @return contentType
     */
    fun getContentType(): VideoPlayer.ContentType

    /**
     * Current position.
     *
     * @return currentPlaybackPosition in video
     */
    fun getCurrentPlaybackPosition(): Long

    /**
     * Duration of video content.
     *
     * @return long duration
     */
    fun getDuration(): Long

    /**
     * Return current title of the stream.
     *
     * @return String with title
     */
    val title: String?

    /**
     * @return session current quality
     */
    fun getQuality(): Quality?

    /**
     * Set current quality.
     * @param quality - target quality
     * @return true if the quality has been applied, otherwise false
     */
    fun setQuality(quality: Quality?): Boolean

    /**
     * @return is video playing on full screen.
     */
    fun getFullScreenState(): Boolean

    /**
     * Set display for showing video.
     *
     * @param surfaceHolder - holder with VideoView.
     */
    fun setDisplay(surfaceHolder: StyledPlayerView?)

    /**
     * Enable or disable audio during the content of the video.
     *
     * @param enabled - set audio enabled or disabled
     */
    fun setVolumeEnabled(enabled: Boolean)

    /**
     * start different video stream
     *
     * @param playerDataSource - data source
     * @param isPlayerHidden - is player hidden
     * @param valvoroStatisticTracker - tracker
     * @param epgProvider EpgProvider instance by interface
     */
    fun start(
        playerDataSource: PlayerDataSource,
        isPlayerHidden: Boolean,
        valvoroStatisticTracker: ValvoroStatisticTracker,
        epgProvider: EpgProvider?
    )

    /**
     * resume stream after pause
     */
    fun resume()

    /**
     * pause stream
     */
    fun pause()

    /**
     * stop stream
     */
    fun stop()

    /**
     * seek stream
     *
     * @param position - position for seek
     */
    fun seekTo(position: Long)

    /**
     * @return states of playing
     */
    fun getSeekState(): Boolean

    /**
     * Returns whether the given subtitle track was turned on.
     */
    fun enableSubtitles(subtitles: Subtitle): Boolean
    /**
     * Returns whether subtitles were turned off.
     */
    fun disableSubtitles(): Boolean

    /**
     * Index of the item currently playing in the player's list.
     */
    fun getCurrentWindowIndex(): Int

    /**
     * Playback volume as a float value.
     */
    var volume: Float

    /**
     * Current time of the playing content as a date.
     */
    fun getCurrentTime(): Date
}
