package ru.valvoro.ctc_android_adsdk.yandex

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayer
import com.yandex.mobile.ads.video.playback.model.VideoAd

/**
 * Plays the instream ads of a break in the given player view, one ExoPlayer per prepared ad.
 */
class SampleInstreamAdPlayer(private val playerView: PlayerView) : InstreamAdPlayer {

    private val mediaSourceCreator = MediaSourceCreator(playerView.context)
    val adPlayers: MutableMap<VideoAd, ExoPlayer> = mutableMapOf()
    var currentAd: VideoAd? = null
        private set

    fun prepareAd(videoAd: VideoAd) {
        adPlayers.getOrPut(videoAd) {
            ExoPlayer.Builder(playerView.context).build().apply {
                setMediaSource(mediaSourceCreator.createMediaSource(videoAd.mediaFile.url))
                prepare()
            }
        }
    }

    fun playAd(videoAd: VideoAd) {
        val player = adPlayers[videoAd] ?: return
        currentAd = videoAd
        playerView.player = player
        player.play()
    }

    /** Duration of a prepared ad in milliseconds, 0 while unknown. */
    fun getAdDuration(videoAd: VideoAd): Long = adPlayers[videoAd]?.duration?.coerceAtLeast(0) ?: 0

    fun release() {
        playerView.player = null
        adPlayers.values.forEach { it.release() }
        adPlayers.clear()
        currentAd = null
    }
}
