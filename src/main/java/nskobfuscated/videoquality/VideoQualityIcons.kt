/*
 * Maps each player quality to its quality-button drawable from the player SDK's resources. The
 * when has no else branch, so a quality added to the enum stops this from compiling until it is
 * mapped.
 */
package nskobfuscated.videoquality

import ru.vellanix.playersdk.R
import ru.vellanix.playersdk.ui.VideoQuality

/** The icon of the video quality button for each quality. */
object VideoQualityIcons {
    fun iconOf(quality: VideoQuality): Int = when (quality) {
        VideoQuality.UNKNOWN, VideoQuality.AUTO -> R.drawable.player_sdk_phone_quality_auto
        VideoQuality.LOW -> R.drawable.player_sdk_phone_quality_low
        VideoQuality.SD -> R.drawable.player_sdk_phone_quality_sd
        VideoQuality.HD -> R.drawable.player_sdk_phone_quality_hd
        VideoQuality.FHD -> R.drawable.player_sdk_phone_quality_fhd
        VideoQuality.UHD -> R.drawable.player_sdk_phone_quality_uhd
    }
}
