package com.dorsaren.core.utils

import okhttp3.Response
import okhttp3.internal.headersContentLength
import okhttp3.internal.toLongOrDefault

/**
 * Group 1 is the range start, group 2 the end; the total may be a number or "*".
 */
private val CONTENT_RANGE_WITH_START_AND_END = "bytes (\\d+)-(\\d+)/(?:\\d+|\\*)".toPattern()

internal fun Response.getContentLength(): Long {
    // Starts from the Content-Length header; Content-Range can only raise it, never lower it.
    var result = headersContentLength()
    val contentRangeHeader = header("Content-Range")
    if (!contentRangeHeader.isNullOrBlank()) {
        val matcher = CONTENT_RANGE_WITH_START_AND_END.matcher(contentRangeHeader)
        if (matcher.matches()) {
            try {
                // Never trust server answer, calculate the real content length from current DL range.
                val end = matcher.group(2).toLongOrDefault(0L)
                val start = matcher.group(1).toLongOrDefault(0L)
                // The range is inclusive, so bytes 100-199 give 199 - 100 + 1 = 100.
                val calculatedContentLength = end - start + 1L
                // A negative header length means no Content-Length was known; it is then left as
                // is.
                if (result >= 0L && result != calculatedContentLength) {
                    // Record the bigger of both, should always be the "Content-Range" one,
                    // but we never know, it's a http server response content...
                    result = maxOf(result, calculatedContentLength)
                }
            } catch (e: Exception) {
                Log.e { e.detailedMessage() }
            }
        }
    }
    return result
}
