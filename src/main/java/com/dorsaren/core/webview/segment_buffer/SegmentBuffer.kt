/*
 * Per-segment buffer: producers fill it through write or writeError, consumers read it through
 * source or inputStream, and tryClose releases it.
 */
package com.dorsaren.core.webview.segment_buffer

import java.io.IOException
import java.io.InputStream
import okio.BufferedSource

internal interface SegmentBuffer {
    fun write(data: ByteArray, isLast: Boolean)
    fun writeError(ex: Exception)
    @Throws(IOException::class)
    fun write(source: BufferedSource): Long

    val source: BufferedSource
    fun inputStream(): InputStream
    fun size(): Long
    fun tryClose()
}
