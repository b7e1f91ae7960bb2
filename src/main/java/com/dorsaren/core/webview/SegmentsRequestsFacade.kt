/*
 * Pairs a suspended request with segment bytes that arrive later on another path. addRequest adds
 * a holder with an empty segment id and a one-slot channel, then suspends. attachSegmentId gives
 * that holder its segment id by matching the request Uri. readSegment or writeSegment then drains
 * a source, saves the bytes in Storage under the id and sends a Response through the channel to
 * the waiting caller. Every access to the shared list happens while holding this object's monitor,
 * so the facade can be used from several threads.
 */
package com.dorsaren.core.webview

import android.net.Uri
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.first
import nskobfuscated.logging.Logger
import nskobfuscated.request.Request
import nskobfuscated.request.Response
import nskobfuscated.storage.Storage
import okio.BufferedSource

class SegmentsRequestsFacade internal constructor(
    private val scope: CoroutineScope,
    private val storage: Storage,
) {

    /**
     * The order only changes when attachSegmentId moves a re-keyed holder to the end.
     */
    private val segments = mutableListOf<SegmentHolder>()

    @Synchronized
    private fun findSegment(segmentId: String): SegmentHolder? {
        return segments.find { it.segmentId == segmentId }
    }

    fun getRequest(segmentId: String): Request? {
        if (Logger.isEnabled()) {
            Log.d("TLPRT_ANDRD", "${Logger.callerInfo(Throwable())}:${Thread.currentThread().name} get request by segmentId: $segmentId")
        }
        return findSegment(segmentId)?.requestInternal
    }


    /**
     * Returns the first Response sent by readSegment or writeSegment for this holder. If cancelAll
     * cancels the channel first, the wait ends with a cancellation exception. The holder stays in
     * the list until removeRequest or cancelAll.
     */
    suspend fun addRequest(requestInternal: Request): Response {
        return SegmentHolder(requestInternal, "", Channel(1))
            .also { synchronized(this@SegmentsRequestsFacade) { segments.add(it) } }
            .let { it.responseChannel.consumeAsFlow().first() }
    }

    fun attachSegmentId(uri: Uri, segmentId: String) {
        if (Logger.isEnabled()) {
            Log.d("TLPRT_ANDRD", "${Logger.callerInfo(Throwable())}:${Thread.currentThread().name} open segment segmentId: $segmentId uri: $uri")
        }
        synchronized(this) {
            // SegmentHolder is immutable, so re-keying removes the first holder whose Uri matches
            // and adds a copy with the new id. The copy shares the same channel, so the waiting
            // caller still gets the response. If no Uri matches, nothing changes.
            segments
                .find { it.requestInternal.uri == uri }
                ?.also { segments.remove(it) }
                ?.let { segments.add(it.copy(segmentId = segmentId)) }
        }
    }

    fun cancelAll() {
        synchronized(this) {
            // Cancelling wakes every caller still suspended in addRequest before the list is
            // cleared.
            segments.forEach { it.responseChannel.cancel() }
            segments.clear()
        }
    }

    fun removeRequest(segmentId: String) {
        synchronized(this) {
            segments.removeAll { it.segmentId == segmentId }
        }
    }


    data class SegmentHolder(
        val requestInternal: Request,
        val segmentId: String,
        val responseChannel: Channel<Response>,
    )

    data class SegmentReadMetrics(var size: Long, val ttfb: Long, val ttlb: Long)

    /**
     * Timings are in milliseconds from System.currentTimeMillis, so startTimestamp must come from
     * the same clock. For example, start 1000, first byte at 1040 and last byte at 1200 give ttfb
     * 40 and ttlb 200.
     */
    fun readSegment(startTimestamp: Long, segmentId: String, source: BufferedSource): SegmentReadMetrics {
        /**
         * Throws IllegalStateException when no holder has this id yet, for example before
         * attachSegmentId has run.
         */
        val holder: SegmentHolder = checkNotNull(findSegment(segmentId)) {
            "No such segment request with segmentId: $segmentId"
        }
        val timer = SegmentMetricsTimer()
        timer.start(startTimestamp)
        val buffer = okio.Buffer()
        val temp = ByteArray(4096)
        var read: Int
        var totalRead = 0
        var firstByteReceived = false
        do {
            read = source.read(temp)
            // A read of 0 bytes just loops again; only -1 ends the loop.
            if (read > 0) {
                buffer.write(temp, 0, read)
                totalRead += read
                // Mark metrics for first byte received
                if (!firstByteReceived) {
                    timer.markFirstByte()
                    firstByteReceived = true
                }
            }
        } while (read != -1)
        // Mark metrics for last byte received
        timer.finish(totalRead.toLong())
        /**
         * Storage gets a copy because inputStream below consumes the buffer as the response is
         * read.
         */
        storage.put(segmentId, buffer.copy())

        Response(
            uri = holder.requestInternal.uri,
            data = buffer.inputStream(),
            sizeRead = totalRead,
            headers = emptyMap()
        ).let { holder.responseChannel.trySend(it) }

        return timer.toMetrics()
    }

    fun writeSegment(segmentId: String, source: BufferedSource) {
        // Unlike readSegment, a missing id here throws IllegalArgumentException.
        val holder: SegmentHolder = requireNotNull(findSegment(segmentId)) {
            "No such segment request with segmentId: $segmentId"
        }

        val buffer = okio.Buffer()
        buffer.writeAll(source)
        storage.put(segmentId, buffer.copy())
        Response(
            uri = holder.requestInternal.uri,
            data = buffer.inputStream(),
            sizeRead = buffer.size.toInt(),
            headers = emptyMap()
        ).let { holder.responseChannel.trySend(it) }
    }


    /**
     * If finish is called before markFirstByte, as with an empty source, firstByteTime stays 0 and
     * ttfb becomes -startTimestamp.
     */
    class SegmentMetricsTimer {
        private var startTimestamp: Long = 0
        private var firstByteTime: Long = 0
        private var endTime: Long = 0
        private var size: Long = 0

        fun toMetrics(): SegmentReadMetrics {
            return SegmentReadMetrics(
                size = size,
                ttfb = firstByteTime - startTimestamp,
                ttlb = endTime - startTimestamp
            )
        }


        fun start(startTimestamp: Long) {
            this.startTimestamp = startTimestamp
        }

        fun markFirstByte() {
            firstByteTime = System.currentTimeMillis()
        }

        fun finish(size: Long) {
            this.size = size
            this.endTime = System.currentTimeMillis()
        }
    }
}
