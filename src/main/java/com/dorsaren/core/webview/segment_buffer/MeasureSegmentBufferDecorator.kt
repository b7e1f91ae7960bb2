/*
 * Wraps another SegmentBuffer, passes every call through unchanged and records timing milestones
 * around them. Each write call is timed as a write milestone. The stream returned by inputStream()
 * times reading from its first byte to end of data. A shared read-write milestone starts when
 * reading begins and is stopped by the next byte-array write.
 */
package com.dorsaren.core.webview.segment_buffer

import com.dorsaren.core.SegmentId
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.metrics.milestones.TimeMilestone
import java.io.InputStream
import okio.BufferedSource

internal class MeasureSegmentBufferDecorator(
    private val segmentId: SegmentId,
    private val realSegmentBuffer: SegmentBuffer,
    private val timeMilestoneMeasurer: TimeMilestoneMeasurer,
) : SegmentBuffer {

    /**
     * Shared by both sides: MeasureInputStream starts it on the first read, and write(data,
     * isLast) stops it.
     */
    private val readWriteMilestone = SegmentReadWriteMileStone(segmentId)

    override fun write(data: ByteArray, isLast: Boolean) {
        // Only the byte-array write stops the read-write milestone; write(source) leaves it alone.
        timeMilestoneMeasurer.stopMeasure(readWriteMilestone)
        val milestone = SegmentWriteMilestone(segmentId)
        timeMilestoneMeasurer.startMeasure(milestone)
        realSegmentBuffer.write(data, isLast)
        timeMilestoneMeasurer.stopMeasure(milestone)
    }

    override fun writeError(ex: Exception) {
        realSegmentBuffer.writeError(ex)
    }

    /**
     * The whole streaming copy is timed as one write milestone, from the first chunk until the
     * wrapped call returns.
     */
    override fun write(source: BufferedSource): Long {
        val milestone = SegmentWriteMilestone(segmentId)

        timeMilestoneMeasurer.startMeasure(milestone)
        val result = realSegmentBuffer.write(source)
        timeMilestoneMeasurer.stopMeasure(milestone)

        return result
    }

    override val source: BufferedSource
        get() = realSegmentBuffer.source

    override fun inputStream(): InputStream {
        return MeasureInputStream(realSegmentBuffer.inputStream())
    }

    override fun size(): Long {
        return realSegmentBuffer.size()
    }

    override fun tryClose() {
        realSegmentBuffer.tryClose()
    }

    private class SegmentReadWriteMileStone(private val segmentId: SegmentId) : TimeMilestone {
        override val key: String
            get() = "SegmentBuffer.ReadWrite.Difference:$segmentId"
    }

    private class SegmentWriteMilestone(
        private val segmentId: SegmentId,
    ) : TimeMilestone {
        override val key: String
            get() = "SegmentBuffer.Write.$segmentId"
    }

    private class SegmentReadMilestone(
        private val segmentId: SegmentId,
    ) : TimeMilestone {
        override val key: String
            get() = "SegmentBuffer.Read.$segmentId"
    }

    /**
     * Declared inner so that it can use the decorator's segmentId, measurer and shared
     * readWriteMilestone. Only the single-byte read() is overridden, and InputStream's default
     * bulk reads call it, so every byte passes through this timing.
     */
    private inner class MeasureInputStream(private val inputStream: InputStream) : InputStream() {

        @Volatile
        private var totalRead = 0L

        @Volatile
        private var isCompleted = false
        private val milestone = SegmentReadMilestone(segmentId)

        override fun read(): Int {
            // While no byte has been counted, the read and read-write milestones are started.
            if (totalRead == 0L) {
                timeMilestoneMeasurer.startMeasure(milestone)
                timeMilestoneMeasurer.startMeasure(readWriteMilestone)
            }

            val result = inputStream.read()

            // A result of -1 means end of data and stops the read milestone. Any other result is
            // counted, so after three bytes totalRead is 3 and later reads skip the start calls.
            if (result == -1) {
                isCompleted = true
                timeMilestoneMeasurer.stopMeasure(milestone)
            } else {
                totalRead++
            }

            return result
        }

        /**
         * Closing forwards to the wrapped stream and stops no milestone.
         */
        override fun close() {
            inputStream.close()
        }
    }
}
