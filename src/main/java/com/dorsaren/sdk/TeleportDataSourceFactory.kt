/*
 * Adapts a TeleportApi call into an ExoPlayer DataSource, so the player's requests run through
 * that API and not through its own HTTP stack. The factory gives each createDataSource call a new
 * TeleportDataSource. Its open method sends the request, skips to the requested position and works
 * out how many bytes to serve. Its read method then draws from the response stream while counting
 * down that budget, and close releases the response. Callers must call open before read, since
 * read needs the response that open stores.
 */
package com.dorsaren.sdk

import android.net.Uri
import com.dorsaren.core.TeleportApi
import com.dorsaren.core.TeleportRequest
import com.dorsaren.core.TeleportResponse
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import java.io.IOException

/**
 * ExoPlayer data sources that load every request through the P2P SDK.
 */
class TeleportDataSourceFactory(private val teleportApi: TeleportApi) : DataSource.Factory {

    override fun createDataSource(): DataSource = TeleportDataSource(teleportApi)

    private class TeleportDataSource(private val teleportApi: TeleportApi) : BaseDataSource(true) {
        private var response: TeleportResponse? = null
        private var dataSpec: DataSpec? = null
        private var bytesRemaining: Long = C.LENGTH_UNSET.toLong()

        override fun open(dataSpec: DataSpec): Long {
            this.dataSpec = dataSpec
            // transferInitializing is called before the request and transferStarted only after it
            // succeeds, so listeners see a request begin even when it fails.
            transferInitializing(dataSpec)
            val method = when (dataSpec.httpMethod) {
                DataSpec.HTTP_METHOD_POST -> TeleportRequest.HttpMethod.Post(dataSpec.httpBody ?: ByteArray(0))
                DataSpec.HTTP_METHOD_HEAD -> TeleportRequest.HttpMethod.Head
                else -> TeleportRequest.HttpMethod.Get
            }
            // Any failure of execute, checked or not, reaches the player as an
            // HttpDataSourceException of type TYPE_OPEN that wraps an IOException.
            val result = try {
                teleportApi.execute(TeleportRequest(dataSpec.uri, method, dataSpec.httpRequestHeaders))
            } catch (e: Exception) {
                throw HttpDataSource.HttpDataSourceException(
                    IOException(e), dataSpec, 0, HttpDataSource.HttpDataSourceException.TYPE_OPEN
                )
            }
            response = result
            // skip may move fewer bytes than asked, so it runs in a loop; a result of zero or less
            // ends the loop so it cannot spin forever.
            var skip = dataSpec.position
            while (skip > 0) {
                val skipped = result.stream.skip(skip)
                if (skipped <= 0) break
                skip -= skipped
            }
            // With no explicit length, position 1000 in a response of 5000 bytes leaves 4000. If
            // neither value is known, the count stays LENGTH_UNSET and reads go on until the
            // stream ends.
            bytesRemaining = when {
                dataSpec.length != C.LENGTH_UNSET.toLong() -> dataSpec.length
                result.contentLength >= 0 -> result.contentLength - dataSpec.position
                else -> C.LENGTH_UNSET.toLong()
            }
            transferStarted(dataSpec)
            return bytesRemaining
        }

        override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
            if (length == 0) return 0
            if (bytesRemaining == 0L) return C.RESULT_END_OF_INPUT
            // With 4000 bytes left and a buffer of 8192, only 4000 are requested, so a read never
            // goes past the requested range.
            val toRead = if (bytesRemaining == C.LENGTH_UNSET.toLong()) length else minOf(length.toLong(), bytesRemaining).toInt()
            val read = checkNotNull(response).stream.read(buffer, offset, toRead)
            if (read == -1) return C.RESULT_END_OF_INPUT
            if (bytesRemaining != C.LENGTH_UNSET.toLong()) bytesRemaining -= read
            bytesTransferred(read)
            return read
        }

        override fun getUri(): Uri? = response?.uri ?: dataSpec?.uri

        override fun getResponseHeaders(): Map<String, List<String>> = response?.headers ?: emptyMap()

        override fun close() {
            val current = response
            response = null
            // transferEnded runs only when a response was open, and the finally block makes it run
            // even if closing the response throws.
            if (current != null) {
                try {
                    current.close()
                } finally {
                    transferEnded()
                }
            }
        }
    }
}
