/*
 * Each of the three send methods maps its arguments to fixed JSON keys and goes through post. post
 * builds one JSON object and hands its text to the HTTP helper as a POST to the given URL. All of
 * them suspend, so they must be called from a coroutine.
 */
package nskobfuscated.matchtv

import java.net.URL
import org.json.JSONObject
import ru.vellanix.playersdk.statistics.HttpRequestHelper
import ru.vellanix.playersdk.statistics.matchtv.ClickEventType
import ru.vellanix.playersdk.statistics.matchtv.MediaStateCode
import ru.vellanix.playersdk.statistics.matchtv.PlaybackState

/**
 * Posts the Match TV statistics as JSON: clicks to the event address, heartbeats and the view
 * event to theirs. Null values are left out.
 */
internal class StatisticsClient(private val httpRequestHelper: HttpRequestHelper) {

    /**
     * When value is null, the type is sent without a value key.
     */
    suspend fun sendClick(url: String, broadcastId: String, type: ClickEventType, value: String?, userId: String, randomid: Long) =
        post(url, "broadcast_id" to broadcastId, "type" to type.textName, "value" to value, "user_id" to userId, "random_id" to randomid)

    /**
     * elapsedSeconds is sent as position and elapsed as playback_seconds. duration is left out
     * when it is null.
     */
    suspend fun sendHeartbeat(
        url: String,
        broadcastId: String,
        userId: String,
        randomId: Long,
        elapsedSeconds: Long,
        playbackState: PlaybackState,
        durationSeconds: Long?,
        elapsed: Long,
    ) = post(
        url, "broadcast_id" to broadcastId, "user_id" to userId, "random_id" to randomId, "position" to elapsedSeconds,
        "playback_state" to playbackState.text, "duration" to durationSeconds, "playback_seconds" to elapsed,
    )

    /**
     * Each of the three media id keys, the ids and duration is sent only if its argument is
     * non-null. avcCode is sent as its numeric code.
     */
    suspend fun sendMediaEvent(
        url: String,
        userId: String?,
        deviceId: String,
        randomId: Long,
        elapsedMs: Long?,
        elapsedSeconds: Long?,
        elapsedText: String?,
        avcCode: MediaStateCode,
        srcCode: String,
        trackId: String,
        productId: String?,
        appId: String?,
        eventTime: String,
        sdkVersion: String,
        osVersion: String,
        isStream: Boolean,
        isBuff: Boolean,
        isView: Boolean,
        isVszcl: Boolean,
        duration: Long?,
        isTimeShift: Boolean,
    ) = post(
        url, "user_id" to userId, "device_id" to deviceId, "random_id" to randomId, "media_id_ms" to elapsedMs,
        "media_id" to elapsedSeconds, "media_id_text" to elapsedText, "media_state_code" to avcCode.code,
        "src_code" to srcCode, "track_id" to trackId, "product_id" to productId, "app_id" to appId,
        "event_time" to eventTime, "sdk_version" to sdkVersion, "os_version" to osVersion, "is_stream" to isStream,
        "is_buff" to isBuff, "is_view" to isView, "is_vszcl" to isVszcl, "duration" to duration, "is_time_shift" to isTimeShift,
    )

    private suspend fun post(url: String, vararg values: Pair<String, Any?>) {
        val json = JSONObject()
        // Null values are skipped, so they never appear as keys in the JSON.
        values.forEach { (key, value) -> value?.let { json.put(key, it) } }
        // URL(url) throws MalformedURLException for an address it cannot parse, before any request
        // is made.
        httpRequestHelper.doJsonPostRequest(URL(url), json.toString())
    }
}
