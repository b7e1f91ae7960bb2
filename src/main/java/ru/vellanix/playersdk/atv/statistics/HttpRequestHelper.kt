/*
 * Sends HTTP GET and POST requests on the IO dispatcher and turns any status outside 200–299 into
 * an HttpException that carries the code and message. GET opens a connection, sets timeouts and
 * reads the status. The two POST variants encode their body first, then pass a header-and-body
 * writer to doPostRequest, which sets output mode, timeouts and chunked streaming before running
 * it. Each connection is disconnected in a finally block, whether the request returns or throws.
 */
package ru.vellanix.playersdk.atv.statistics

import java.io.BufferedOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("SpellCheckingInspection")
internal class HttpRequestHelper {

    /**
     * Thrown for non-2xx replies; message comes from responseMessage and may be null.
     */
    class HttpException(val code: Int, message: String?) : Throwable(message)

    internal suspend fun doGetRequest(url: URL) {
        withContext(Dispatchers.IO) {
            (url.openConnection() as HttpURLConnection).run {
                try {
                    doOutput = false
                    connectTimeout = CONNECT_TIMEOUT_MS
                    readTimeout = READ_TIMEOUT_MS

                    // Reading responseCode sends the request and waits for the reply, so a 404
                    // surfaces here as HttpException(404, ...).
                    if (!isSuccessfulRespose(responseCode)) {
                        throw HttpException(responseCode, responseMessage)
                    }
                } finally {
                    disconnect()
                }
            }
        }
    }

    internal suspend fun doUrlFormEncodedPostRequest(url: URL, params: Map<String, String?>) {
        withContext(Dispatchers.IO) {
            // Map entries with null values are dropped, so {"a" to "x y", "b" to null} becomes the
            // bytes of "a=x+y".
            val body  = toFormUrlEncodedString(params).encodeToByteArray()
            doPostRequest(
                url,
                block = { conn ->
                    conn.setRequestProperty(HEADER_CONTENT_TYPE, "application/x-www-form-urlencoded")
                    conn.setRequestProperty(HEADER_CHARSET, CHARSET_NAME)

                    BufferedOutputStream(conn.outputStream).use { out ->
                        out.write(body)
                    }
                }
            )
        }
    }

    internal suspend fun doJsonPostRequest(url: URL, jsonString: String) {
        withContext(Dispatchers.IO) {
            val body  = jsonString.encodeToByteArray()
            doPostRequest(
                url,
                block = { conn ->
                    conn.setRequestProperty(HEADER_CONTENT_TYPE, "application/json")
                    conn.setRequestProperty(HEADER_CHARSET, CHARSET_NAME)

                    BufferedOutputStream(conn.outputStream).use { out ->
                        out.write(body)
                    }
                }
            )
        }
    }

    private fun doPostRequest(url: URL, block: (conn: HttpURLConnection) -> Unit) {
        (url.openConnection() as HttpURLConnection).run {
            try {
                // no need to set connection parameter to POST since it is done automatically
                // by setting doOutput to true

                doOutput = true

                connectTimeout = CONNECT_TIMEOUT_MS
                readTimeout = READ_TIMEOUT_MS
                // Must be set before the body is opened; 0 selects the default chunk length, so no
                // Content-Length header is sent.
                setChunkedStreamingMode(0) // use default chunk size

                // The block must set its headers before touching conn.outputStream, because
                // headers cannot change once the body stream is opened.
                block(this)

                if (!isSuccessfulRespose(responseCode)) {
                    throw HttpException(responseCode, responseMessage)
                }
            } finally {
                disconnect()
            }
        }
    }

    private fun toFormUrlEncodedString(map: Map<String, String?>): String {
        return StringBuilder().apply {
            for ((k, v) in map.entries) {
                if (v != null) {
                    // The separator is added only after a pair has been written, so skipped nulls
                    // leave no leading or doubled "&".
                    if (length > 0) {
                        append("&")
                    }
                    append(encode(k)).append("=").append(encode(v))
                }
            }
        }.toString()
    }

    private fun encode(string: String): String {
        // Spaces become "+" and reserved characters such as "&" and "=" become percent escapes, so
        // they cannot break the key=value pairing.
        return URLEncoder.encode(string, CHARSET_NAME)
    }

    private fun isSuccessfulRespose(code: Int): Boolean {
        // The range is inclusive at 200 and exclusive at 300, so 204 passes and 301 fails.
        return (200 <= code && code < 300)
    }

    private companion object {
        const val CHARSET_NAME = "utf-8"
        /**
         * Both timeouts are in milliseconds, 10 seconds for connecting and for each read.
         */
        const val CONNECT_TIMEOUT_MS = 10000
        const val READ_TIMEOUT_MS = 10000
        const val HEADER_CONTENT_TYPE = "Content-Type"
        const val HEADER_CHARSET = "charset"
    }

}
