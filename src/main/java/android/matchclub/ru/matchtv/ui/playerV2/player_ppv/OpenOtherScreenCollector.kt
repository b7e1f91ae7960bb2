/*
 * Ends the hosting activity in response to each string request, first setting a result Intent for
 * known content kinds. The Intent always carries "result" 1 and "id" ppv_shelf_id.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_ppv

import android.content.Intent
import android.util.Log

import kotlinx.coroutines.flow.FlowCollector

class OpenOtherScreenCollector(
    private val screen: VideoPlayerFragmentV2k,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        Log.d("VideoPlayerFragment2k","subscribeOpenOtherScreenRequests $value")

        val intent = Intent()
        intent.putExtra("result", 1)
        intent.putExtra("id", screen.ppv_shelf_id)

        // "BROADCAST" uses ppv_shelf_id as the result code, and "VIDEO" uses video_shelf_id. Any
        // other value sets no result, but the activity is still finished.
        when (value) {
            "BROADCAST" -> {
                Log.d("VideoPlayerFragment2k","a $value")
                screen.requireActivity().setResult(screen.ppv_shelf_id, intent.putExtra("type", "ppv"))
            }
            "VIDEO" -> {
                Log.d("VideoPlayerFragment2k","b id ${screen.ppv_shelf_id}")
                Log.d("VideoPlayerFragment2k","b $value")
                screen.requireActivity().setResult(screen.video_shelf_id, intent.putExtra("type", "video"))
            }
        }
        screen.requireActivity().finish()
    }
}
