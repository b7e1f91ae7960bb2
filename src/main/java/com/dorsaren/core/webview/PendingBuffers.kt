/*
 * Gathers incoming frames into one segment buffer per segment id, creating the buffer from the
 * factory when the first frame arrives, and lets a caller take that buffer out. Both methods lock
 * the instance, so creating and removing a buffer cannot interleave.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.SegmentId
import com.dorsaren.core.webview.segment_buffer.SegmentBuffer
import com.dorsaren.core.webview.segment_buffer.SegmentBufferFactory

internal class PendingBuffers(
    private val segmentBufferFactory: SegmentBufferFactory
) {

    private val buffers = HashMap<SegmentId, SegmentBuffer>()

    @Synchronized
    fun writeFrame(segmentId: SegmentId, data: ByteArray, isLast: Boolean) {
        val buffer = buffers.getOrPut(segmentId) {
            segmentBufferFactory.create(segmentId)
        }
        buffer.write(data, isLast)
    }

    @Synchronized
    fun takeSegmentBuffer(segmentId: SegmentId): SegmentBuffer? {
        // Once the buffer is removed, a later frame for the same id starts a new buffer.
        return buffers.remove(segmentId)
    }

}
