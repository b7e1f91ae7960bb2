/*
 * Sends HTTP requests (GET, JSON POST, form-encoded POST) on the IO dispatcher, ignoring any
 * response body. Success is judged by status code alone: any code outside 2xx throws
 * HttpException. Both POST methods turn their body into bytes first, then pass a body-writing
 * lambda to performRequestInternal. That method sets up the connection, runs the lambda and reads
 * the status. Each connection is disconnected in a finally block, even when writing or the status
 * check throws.
 */
package ru.vellanix.playersdk.statistics

import java.io.BufferedOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HttpRequestHelper {

    suspend fun doGetRequest(url: URL) {
        withContext(Dispatchers.IO) {
            val conn = url.openConnection() as HttpURLConnection
            try {
                conn.doOutput = false
                conn.connectTimeout = 10000
                conn.readTimeout = 10000
                // Reading responseCode is what sends the request and waits for the reply.
                if (!isSuccessCode(conn.responseCode)) {
                    throw HttpException(conn.responseCode, conn.responseMessage)
                }
            } finally {
                conn.disconnect()
            }
        }
    }

    suspend fun doJsonPostRequest(url: URL, jsonString: String) {
        withContext(Dispatchers.IO) {
            // Kotlin's toByteArray defaults to UTF-8, matching the charset header sent with the
            // body.
            val bodyBytes = jsonString.toByteArray()
            performRequestInternal(url) { conn -> writeBody(bodyBytes, conn) }
        }
    }

    suspend fun doUrlFormEncodedPostRequest(url: URL, form: Map<String, String?>) {
        withContext(Dispatchers.IO) {
            val bodyBytes = buildFormBody(form).toByteArray()
            performRequestInternal(url) { connection -> writeFormBody(bodyBytes, connection) }
        }
    }

    /**
     * The block must write the whole body before responseCode is read, because the output stream
     * can't be written once the response has been requested.
     */
    private fun performRequestInternal(url: URL, block: (HttpURLConnection) -> Unit) {
        val conn = url.openConnection() as HttpURLConnection
        try {
            conn.doOutput = true
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            // A chunk length of 0 selects the default chunk size, so the body is streamed without
            // a Content-Length header.
            conn.setChunkedStreamingMode(0)
            block(conn)
            if (!isSuccessCode(conn.responseCode)) {
                throw HttpException(conn.responseCode, conn.responseMessage)
            }
        } finally {
            conn.disconnect()
        }
    }

    private fun isSuccessCode(code: Int): Boolean {
        // For example, 204 passes and 404 throws.
        return code in 200..299
    }

    /**
     * Skips pairs with a null value and URL-encodes each key and value. For example, {a="x y",
     * b=null, c="1"} becomes "a=x+y&c=1". An empty or all-null map gives an empty body.
     */
    private fun buildFormBody(form: Map<String, String?>): String {
        val sb = StringBuilder()
        val entries = form.entries.iterator()
        while (entries.hasNext()) {
            val (key, value) = entries.next()
            if (value != null) {
                // The separator goes before every written pair except the first, so skipped nulls
                // leave no stray '&'.
                if (sb.isNotEmpty()) {
                    sb.append("&")
                }
                sb.append(URLEncoder.encode(key, CHARSET))
                sb.append("=")
                sb.append(URLEncoder.encode(value, CHARSET))
            }
        }
        return sb.toString()
    }

    private fun writeBody(bodyBytes: ByteArray, conn: HttpURLConnection) {
        conn.setRequestProperty("Content-Type", "application/json")
        conn.setRequestProperty("charset", CHARSET)
        // use closes the stream, flushing the buffered bytes before the status is read.
        BufferedOutputStream(conn.outputStream).use { it.write(bodyBytes) }
    }

    private fun writeFormBody(bodyBytes: ByteArray, conn: HttpURLConnection) {
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        conn.setRequestProperty("charset", CHARSET)
        BufferedOutputStream(conn.outputStream).use { it.write(bodyBytes) }
    }

    class HttpException(private val statusCode: Int, message: String?) : Throwable(message)

    companion object {
        private const val CHARSET = "utf-8"
    }
}
