/*
 * Builds JSON bodies for view reports, heartbeats and single interaction events, and posts each
 * one through the injected HttpRequestHelper. Every method fills a JSONObject, leaving out keys
 * whose nullable arguments are null instead of writing JSON null. It then passes the object to
 * doJsonPostRequest, which parses the target URL, serializes the body and restores escaped
 * slashes. All methods suspend, so callers need a coroutine, and their order is left entirely to
 * callers.
 */
package ru.vellanix.playersdk.atv.statistics.matchtv

import java.net.URL

import org.json.JSONObject

import ru.vellanix.playersdk.atv.statistics.HttpRequestHelper

internal class MatchTvStatisticApiClient(private val httpRequestHelper: HttpRequestHelper) {

    suspend fun sendViewEvent(
        viewUrl: String,
        userAgentId: String,
        playbackId: Long,
        webcasterId: Long?,
        mediaStateCode: MediaStateCode,
        url: String,
        referer: String,
        userId: String?,
        userPassportId: String?,
        userLocalTime: String,
        playerVersion: String,
        softwareVersion: String,
        playbackIsLive: Boolean,
        playbackIsChained: Boolean,
        playbackIsAutostart: Boolean,
        playbackIsMuted: Boolean,
        playbackBitrateKbps: Long?,
        hasAdsMonetisation: Boolean,
        webcasterTable: String
    ) {
        val json = JSONObject().apply {
            put("user_agent_id", userAgentId)
            put("playback_id", playbackId)
            // A null webcasterId leaves "webcaster_id" out of the body entirely. The other
            // nullable fields below follow the same pattern.
            webcasterId?.let {
                put("webcaster_id", it)
            }
            put("media_state_code", mediaStateCode.code)
            put("url", url)
            put("referer", referer)
            userId?.let {
                put("user_id", it)
            }
            userPassportId?.let {
                put("user_passport_id", it)
            }
            put("user_local_time", userLocalTime)
            put("player_version", playerVersion)
            put("software_version", softwareVersion)
            put("playback_is_live", playbackIsLive)
            put("playback_is_chained", playbackIsChained)
            put("playback_is_autostart", playbackIsAutostart)
            put("playback_is_muted", playbackIsMuted)
            playbackBitrateKbps?.let {
                put("playback_bitrate_kbps", it)
            }
            put("has_ads_monetisation", hasAdsMonetisation)
            put("webcaster_table", webcasterTable)
        }

        doJsonPostRequest(viewUrl, json)
    }

    suspend fun sendHeartbeat(
        heartbeatUrl: String,
        userAgentId: String,
        playbackId: Long,
        positionS: Long,
        playbackState: PlaybackState,
        playbackBitrateKbps: Long?,
        playbackSeconds: Long
    ) {
        val json = JSONObject().apply {
            put("user_agent_id", userAgentId)
            put("playback_id", playbackId)
            // The parameter is sent under the key "position", with no unit conversion.
            put("position", positionS)
            put("playback_state", playbackState.text)
            playbackBitrateKbps?.let {
                put("playback_bitrate_kbps", it)
            }
            put("playback_seconds", playbackSeconds)
        }
        doJsonPostRequest(heartbeatUrl, json)
    }

    suspend fun sendEvent(
        url: String,
        userAgentId: String,
        playbackId: Long,
        type: EventType,
        name: String?
    ) {
        val json = JSONObject().apply {
            put("user_agent_id", userAgentId)
            put("playback_id", playbackId)
            // The enum's textName is sent on the wire, so PLAY_PAUSE becomes "play/pause" rather
            // than "PLAY_PAUSE".
            put("type", type.textName)
            name?.let {
                put("name", it)
            }
        }
        doJsonPostRequest(url, json)
    }

    private suspend inline fun doJsonPostRequest(url: String, json: JSONObject) {
        // URL(url) throws MalformedURLException for a string it cannot parse, before the helper is
        // reached. The body is serialized first and then unescaped, so a value like "play/pause"
        // is posted with a plain slash.
        httpRequestHelper.doJsonPostRequest(URL(url), json.toString().unescape())
    }

    // Undoes JSONObject's escaping of forward slashes
    private fun String.unescape(): String =
        replace("\\/", "/")

}
