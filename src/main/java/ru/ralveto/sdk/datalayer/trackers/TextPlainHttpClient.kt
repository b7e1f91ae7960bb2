/*
 * Supplies a request factory whose upload connection targets the given host over HTTPS and streams
 * a text/plain request body.
 */
package ru.ralveto.sdk.datalayer.trackers

import com.segment.analytics.kotlin.core.RequestFactory
import java.net.HttpURLConnection

class TextPlainHttpClient: RequestFactory() {
    override fun upload(apiHost: String): HttpURLConnection {
        val connection = openConnection("https://$apiHost")

        connection.setRequestProperty("Content-Type", "text/plain")
        connection.doOutput = true
        // A chunk length of 0 lets the connection pick its default chunk size.
        connection.setChunkedStreamingMode(0)
        return connection
    }
}
