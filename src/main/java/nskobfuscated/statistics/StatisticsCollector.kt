package nskobfuscated.statistics

/**
 * A receiver of the player's statistics events: what the user opens in the player's menu.
 */
interface StatisticsCollector {
    fun onAudioTrackClick()

    fun onCameraClick()
}
