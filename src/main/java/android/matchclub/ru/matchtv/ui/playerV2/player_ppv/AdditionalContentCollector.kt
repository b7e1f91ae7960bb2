/*
 * Shows the "subsPromoRequest" subscription promotion for each ContentItem from a flow, if the
 * screen's playerUi exists. All overlays are closed first. The Bundle always carries the item's
 * id. Broadcast and Channel items also get a "type" string naming their kind.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_ppv

import android.os.Bundle
import android.util.Log

import kotlinx.coroutines.flow.FlowCollector

import ru.vellanix.playersdk.atv.ContentItem

class AdditionalContentCollector(
    private val screen: VideoPlayerFragmentV2k,
) : FlowCollector<ContentItem> {

    override suspend fun emit(value: ContentItem) {
        Log.d("VideoPlayerFragment2k","subscribeAccessRequests $value")
        screen.playerUi?.let { overlay ->
            overlay.closeAllOverlays()

            val bundle = Bundle()
            bundle.putString("id", value.id)
            when (value) {

                is ContentItem.Video -> {
                    // Video items add no "type" entry, so the receiver sees only an "id" for them.
                    Log.d("VideoPlayerFragment2k","ContentItem.Video")
                }
                is ContentItem.Broadcast -> {
                    Log.d("VideoPlayerFragment2k","ContentItem.Broadcast")
                    bundle.putString("type", "Broadcast")
                }
                is ContentItem.Channel -> {
                    Log.d("VideoPlayerFragment2k","ContentItem.Channel")
                    bundle.putString("type", "Channel")
                }
            }
            overlay.showSubscriptionPromotion("subsPromoRequest", bundle)
        }
    }
}
