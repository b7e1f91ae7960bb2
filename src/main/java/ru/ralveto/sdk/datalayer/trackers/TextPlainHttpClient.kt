package ru.ralveto.sdk.datalayer.trackers

import com.segment.analytics.kotlin.core.d
import java.net.HttpURLConnection

class TextPlainHttpClient: d() {
    override fun c(apiHost: String): HttpURLConnection {
        // The host is always prefixed with https, so apiHost must be a bare host without a scheme.
        val connection = a("https://$apiHost")

        connection.setRequestProperty("Content-Type", "text/plain")
        connection.doOutput = true
        // Chunk length 0 lets HttpURLConnection pick its default chunk size.
        connection.setChunkedStreamingMode(0)
        return connection
    }
}
