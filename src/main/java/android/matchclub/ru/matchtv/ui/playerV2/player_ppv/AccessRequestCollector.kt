/*
 * Turns each value from a flow into a Bundle for a subscription promotion, but only while the
 * screen's playerUi overlay exists; otherwise the value is dropped. An Int value only sets the
 * "type" entry. External audio, audio and video tracks add a "name" and a "track", and video
 * tracks also add a "resolution". In every handled case, all overlays are closed before the
 * "subsPromoRequest1" promotion is shown.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_ppv

import android.os.Bundle
import android.util.Log

import kotlinx.coroutines.flow.FlowCollector

import ru.vellanix.playersdk.atv.AudioTrack
import ru.vellanix.playersdk.atv.ExternalAudioTrack
import ru.vellanix.playersdk.atv.UriParameterAudioTracks
import ru.vellanix.playersdk.atv.VideoTrack

class AccessRequestCollector(
    private val screen: VideoPlayerFragmentV2k,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        screen.playerUi?.let { overlay ->
            val bundle = Bundle()
            // This stays 0 for any value that is not an Int, so track requests always carry "type"
            // 0.
            var type = 0
            var trackText: String? = null
            Log.d("VideoPlayerFragment2k","obj -> $value")
            when (value) {
                is Int -> type = value
                is ExternalAudioTrack -> {
                    (value.track as? UriParameterAudioTracks.Track)?.let {
                        // This is set only when the track is a UriParameterAudioTracks.Track;
                        // otherwise trackText stays null and "track" is stored as null.
                        trackText = it.parameterValue
                    }
                    Log.d("VideoPlayerFragment2k", "ExternalAudioTrack -> $trackText")
                    bundle.putString("name", "ExternalAudioTrack")
                    bundle.putString("track", trackText)
                }
                is AudioTrack -> {
                    trackText = value.title
                    Log.d("VideoPlayerFragment2k","AudioTrack -> $trackText")
                    bundle.putString("name", "AudioTrack")
                    bundle.putString("track", trackText)
                }
                is VideoTrack -> {
                    trackText = value.title
                    // Height comes first, so a track with height 1080 and width 1920 gives
                    // "1080x1920".
                    val quality = String.format("%dx%d", value.height, value.width)
                    Log.d("VideoPlayerFragment2k","VideoTrack -> $trackText")
                    bundle.putString("name", "VideoTrack")
                    bundle.putString("track", trackText)
                    bundle.putString("resolution", quality)
                }
            }
            bundle.putInt("type", type)
            overlay.closeAllOverlays()
            overlay.showSubscriptionPromotion("subsPromoRequest1", bundle)
        }
    }
}
