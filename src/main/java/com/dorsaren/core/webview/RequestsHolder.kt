/*
 * Registry of in-flight segment requests keyed by segment id and backed by a ConcurrentHashMap.
 * Each entry pairs the original request with the buffer that receives its data. Lookups of an
 * unknown id return null, false or empty headers. clear() calls tryClose on every buffer before
 * dropping the entries, and onSegmentBufferClose() logs the total buffered size before removing
 * the closed segment.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.SegmentId
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.utils.Log
import com.dorsaren.core.webview.segment_buffer.SegmentBuffer
import java.util.concurrent.ConcurrentHashMap

internal class RequestsHolder {

    private val requests = ConcurrentHashMap<SegmentId, SegmentRequestHolder>()

    fun put(segmentId: SegmentId, holder: SegmentRequestHolder) {
        logDebug { "put segmentId: $segmentId" }
        // A second put for the same id replaces the earlier holder without closing its buffer.
        requests.put(segmentId, holder)
    }

    fun getRequestHeaders(segmentId: SegmentId): Map<String, String> {
        logDebug { "get request id=$segmentId headers ${requests.containsKey(segmentId)}" }
        // An unknown id returns an empty map instead of null.
        return requests[segmentId]?.requestInternal?.headers ?: emptyMap()
    }

    fun getRequestBuffer(segmentId: SegmentId): SegmentBuffer? {
        logDebug { "get request id=$segmentId buffer ${requests.containsKey(segmentId)}" }
        return requests[segmentId]?.segmentBuffer
    }

    operator fun get(segmentId: SegmentId): SegmentRequestHolder? {
        return requests[segmentId]
    }

    operator fun contains(segmentId: SegmentId): Boolean {
        return requests.containsKey(segmentId)
    }

    fun remove(segmentId: SegmentId) {
        logDebug { "remove id=$segmentId ${requests.containsKey(segmentId)}" }
        requests.remove(segmentId)
    }

    fun clear() {
        // Iterating a ConcurrentHashMap is weakly consistent, so entries added while clear() is
        // running may or may not be closed.
        requests.forEach {
            it.value.segmentBuffer.tryClose()
        }
        requests.clear()
    }

    fun onSegmentBufferClose(segmentId: SegmentId) {
        // Adds up size() over all held buffers; for example, sizes 100, 200 and 0 give 300. The
        // sum is used only in the debug log.
        val totalSize = requests.values.fold(0L) { acc, request ->
            acc + request.segmentBuffer.size()
        }
        logDebug { "Segments count=${requests.size} total size=$totalSize" }
        requests.remove(segmentId)
    }

    // Inlined so the logged caller name is taken from the calling method's frame.
    private inline fun logDebug(message: () -> String) {
        if (Log.isDebugEnabled) {
            val name = Log.getName(Throwable())
            android.util.Log.d(Log.TAG, "${Thread.currentThread().name} $name: ${message()}")
        }
    }

    data class SegmentRequestHolder(
        val requestInternal: RequestInternal,
        val segmentId: SegmentId,
        val segmentBuffer: SegmentBuffer
    ) {

        /**
         * Equality and hash use segmentId alone, so two holders with the same id but different
         * requests or buffers count as equal.
         */
        override fun equals(other: Any?): Boolean {
            return other is SegmentRequestHolder &&
                    (this === other || segmentId == other.segmentId)
        }

        override fun hashCode(): Int {
            return segmentId.hashCode()
        }
    }

}
