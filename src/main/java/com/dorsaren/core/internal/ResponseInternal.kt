/*
 * Holds a response's URI, body stream, length and header lists, and passes them unchanged into a
 * public TeleportResponse.
 */
package com.dorsaren.core.internal

import android.net.Uri
import com.dorsaren.core.TeleportResponse
import java.io.ByteArrayInputStream
import java.io.InputStream

internal data class ResponseInternal(
    val uri: Uri,
    val stream: InputStream,
    val contentLength: Int = LENGTH_UNSET,
    val headers: Map<String, List<String>> = emptyMap()
) {

    fun toTeleportResponse(): TeleportResponse =
        TeleportResponse(uri, stream, contentLength, headers)

    companion object {
        const val LENGTH_UNSET: Int = -1

        // EMPTY is a single shared instance, so its zero-length stream is shared by every use.
        val EMPTY: ResponseInternal = ResponseInternal(
            uri = Uri.EMPTY,
            stream = ByteArrayInputStream(byteArrayOf()),
            contentLength = 0,
            headers = emptyMap()
        )
    }
}
