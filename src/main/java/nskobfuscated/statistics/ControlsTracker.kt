package nskobfuscated.statistics

import ru.vellanix.playersdk.Player

/**
 * Reports what the user does with the player's controls to each statistics collector of the
 * player it is set to.
 */
class ControlsTracker : StatisticsCollector {

    private var player: Player? = null

    fun setPlayer(player: Player?) {
        this.player = player
    }

    fun trackSeek(positionMs: Long) = forCollectors { it.onSkip(positionMs) }

    fun trackSeekToLive() = forCollectors { it.onReturnToLive() }

    fun trackAudioClick() = forCollectors { it.onAudioTracksOpen() }

    fun trackCameraClick() = forCollectors { it.onMultiCamOpen() }

    override fun onAudioTrackClick() = trackAudioClick()

    override fun onCameraClick() = trackCameraClick()

    private inline fun forCollectors(action: (BaseStatisticsCollector) -> Unit) {
        player?.analyticsListeners?.filterIsInstance<BaseStatisticsCollector>()?.forEach(action)
    }
}
