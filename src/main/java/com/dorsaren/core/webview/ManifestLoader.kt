/*
 * Fetches a resource over HTTP through HttpLoader and hands back its body as a ResponseInternal
 * stream, decompressing it on the fly when the server marks it as gzip.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import okhttp3.Response
import java.io.IOException
import java.io.InputStream
import java.util.zip.GZIPInputStream

internal class ManifestLoader(private val httpLoader: HttpLoader) {

    @Throws(IOException::class)
    fun loadManifest(request: RequestInternal): ResponseInternal  {
        val path = request.uri.toString()
        val response = httpLoader.load(path, request.headers)
        val body = response.body

        if (response.isSuccessful && body != null) {
            val stream = getStream(response)
            // contentLength() returns -1 when the size is unknown, and that value is passed on
            // unchanged.
            val length = body.contentLength().toInt()

            return ResponseInternal(request.uri, stream, length, response.headers.toMultimap())
        }

        // The body is closed before throwing so the connection is released; the exception text is
        // the HTTP status message.
        body?.close()
        throw IOException(response.message)
    }

    private fun getStream(response: Response): InputStream {
        response.body?.let {
            it.byteStream()?.let { stream ->
                return if ("gzip".equals(response.header("Content-Encoding"), true)) {
                    GZIPInputStream(stream)
                } else {
                    stream
                }
            }
        }

        throw RuntimeException()
    }
}
