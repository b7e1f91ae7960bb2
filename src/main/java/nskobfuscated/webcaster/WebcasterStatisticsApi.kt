/*
 * sendStatistics puts its arguments into a form under fixed keys, with streamName under stream and
 * minutes under m. It posts the form through the player SDK's HTTP helper to baseUrl and returns
 * what the helper returns.
 */
package nskobfuscated.webcaster

import java.net.URL
import ru.vellanix.playersdk.statistics.HttpRequestHelper

/**
 * Posts a Webcaster watching report (form-encoded) to the configured address.
 */
internal class WebcasterStatisticsApi(private val httpRequestHelper: HttpRequestHelper) {

    /**
     * URL(baseUrl) throws MalformedURLException before any request is made if the address is
     * malformed.
     */
    suspend fun sendStatistics(
        baseUrl: String,
        provider: String,
        streamName: String,
        eventId: String,
        pw: String,
        minutes: String,
        query: String?,
        path: String,
        host: String,
        scheme: String,
    ) = httpRequestHelper.doUrlFormEncodedPostRequest(
        URL(baseUrl),
        mapOf(
            "provider" to provider, "stream" to streamName, "event_id" to eventId, "pw" to pw, "m" to minutes,
            "query" to query, "path" to path, "host" to host, "scheme" to scheme,
        ),
    )
}
