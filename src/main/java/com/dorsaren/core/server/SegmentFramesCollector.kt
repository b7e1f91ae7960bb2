/*
 * Parses incoming binary frames laid out as FramesSender writes them and passes each frame's data
 * to the segment's request buffer, or to the pending buffers when no request for that segment is
 * registered yet. collect logs and swallows any exception, so one malformed frame does not end the
 * receive flow that calls it.
 */
package com.dorsaren.core.server

import com.dorsaren.core.SegmentId
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.PendingBuffers
import com.dorsaren.core.webview.RequestsHolder
import io.ktor.websocket.Frame
import io.ktor.websocket.readBytes

internal class SegmentFramesCollector(
    private val requestsHolder: RequestsHolder,
    private val pendingBuffers: PendingBuffers,
) {
    fun collect(value: Frame) {
        try {
            collectInternal(value)
        } catch (e: Exception) {
            Log.e(e.detailedMessage())
        }
    }

    private fun collectInternal(value: Frame) {
        val frame = value.readBytes()

        // Five bytes is the header alone, so a frame of exactly 5 bytes carries empty data, as the
        // last frame of an empty segment does.
        if (frame.size < 5) {
            throw IllegalArgumentException("Size of frame cant be smaller than 5")
        }

        val segmentId = frame.getSegmentId()
        val flags = frame.getFlags()
        val data = frame.getData()

        Log.d("received frame segmentId:$segmentId flags:${flags.toBinaryString()} dataSize:${data.size}")

        // Without a registered request, data is parked in pending buffers together with its
        // last-frame flag.
        val segmentBuffer = requestsHolder.getRequestBuffer(segmentId)
        if (segmentBuffer == null) {
            pendingBuffers.writeFrame(segmentId, data, flags.isLastFrame())
        } else {
            segmentBuffer.write(data, flags.isLastFrame())
        }
    }

    /**
     * The inclusive range 0..3 takes the first 4 bytes as the id.
     */
    private fun ByteArray.getSegmentId() = SegmentId(sliceArray(0..3))

    private fun ByteArray.getFlags() = FrameFlags(get(4))

    private fun ByteArray.getData() = sliceArray(5..<size)
}
