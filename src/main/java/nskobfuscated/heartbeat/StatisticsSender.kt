/*
 * Builds one heartbeat URL per call by appending the non-null values as query parameters to the
 * configured address. It then sends it with a GET through the given HttpRequestHelper.
 */
package nskobfuscated.heartbeat

import android.net.Uri
import java.net.URL
import ru.vellanix.playersdk.statistics.HttpRequestHelper
import ru.vellanix.playersdk.statistics.dorrara.EventType

/**
 * Sends Dorrara heartbeats: a GET of the heartbeat address with the values as query parameters.
 * The address is the system property [URL_PROPERTY], else [DEFAULT_URL].
 */
internal class StatisticsSender(private val httpRequestHelper: HttpRequestHelper) {

    suspend fun send(
        session: String,
        pos: Long?,
        eventLength: Long?,
        playbackCurrentTime: Long,
        timestamp: Long,
        eventType: EventType,
        consumptionType: Int,
        ifa: String,
        clientName: String,
        channel: Long?,
        programId: Long?,
    ) {
        // The property is read on every call, so a changed property takes effect on the next send.
        val builder = Uri.parse(System.getProperty(URL_PROPERTY, DEFAULT_URL)).buildUpon()
        // mapOf keeps insertion order, so the parameters appear in this order. Null values (pos,
        // event_length, channel, program_id) are left out rather than sent empty, and every other
        // value is sent as its toString.
        mapOf(
            "session" to session,
            "pos" to pos,
            "event_length" to eventLength,
            "current_time" to playbackCurrentTime,
            "ts" to timestamp,
            "event_type" to eventType.value,
            "consumption_type" to consumptionType,
            "ifa" to ifa,
            "client" to clientName,
            "channel" to channel,
            "program_id" to programId,
        ).forEach { (key, value) -> value?.let { builder.appendQueryParameter(key, it.toString()) } }
        // The helper's result is not looked at.
        httpRequestHelper.doGetRequest(URL(builder.build().toString()))
    }

    companion object {
        const val URL_PROPERTY = "playersdk.dorrara.url"
        const val DEFAULT_URL = "https://heartbeat.dorrara.example/v1/heartbeat"
    }
}
