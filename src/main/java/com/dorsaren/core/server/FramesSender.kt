/*
 * Splits a segment's byte stream into binary WebSocket frames, each laid out as the segment id
 * bytes, one flag byte and then data. It reads the source in 8 KiB pieces into a buffer and sends
 * a frame of exactly 250 KiB whenever more than that is buffered. The remaining bytes then go out
 * as a final frame with the last-frame flag set, which SegmentFramesCollector uses to finish the
 * segment.
 */
package com.dorsaren.core.server

import com.dorsaren.core.SegmentId
import io.ktor.websocket.Frame
import okio.Buffer
import okio.BufferedSource

class FramesSender(private val server: WebSocketServer) {

    suspend fun send(segmentId: SegmentId, data: BufferedSource) {

        val segmentIdBytes = segmentId.toByteArray()
        val notLastFrameFlagBytes = FrameFlags.create(false).toByteArray()

        // One array is reused for every full-size frame, with only the data part overwritten each
        // time; the fixed offsets 4 and 5 rely on the id taking 4 bytes.
        val fullSizeFrameBytes = ByteArray(segmentIdBytes.size + FRAME_DATA_SIZE + notLastFrameFlagBytes.size)
        System.arraycopy(segmentIdBytes, 0, fullSizeFrameBytes, 0, segmentIdBytes.size)

        // set flag isEndFrame = false
        fullSizeFrameBytes[4] = notLastFrameFlagBytes[0]

        val buffer = Buffer()

        val frameDataArray = ByteArray(FRAME_DATA_SIZE)
        val dataPartArray = ByteArray(1024 * 8)
        var nextSize: Int
        while (data.read(dataPartArray).also { nextSize = it } != -1) {
            buffer.write(dataPartArray, 0, nextSize)
            // Strictly greater keeps at least some data for the final frame, e.g. 600 KiB gives
            // two full frames and a 100 KiB last frame, and exactly 250 KiB is sent only as the
            // last frame.
            while (buffer.size > FRAME_DATA_SIZE) {
                buffer.readFully(frameDataArray)
                System.arraycopy(frameDataArray, 0, fullSizeFrameBytes, 5, frameDataArray.size)
                sendFrame(Frame.Binary(fin = true, data = fullSizeFrameBytes))
            }
        }

        // This frame is always sent, even with no data left, so an empty source still yields one
        // 5-byte last frame.
        val lastFrame = segmentIdBytes + FrameFlags.create(true).toByteArray() + buffer.readByteArray()
        buffer.clear()

        server.send(frame = Frame.Binary(fin = true, data = lastFrame))
    }

    private suspend fun sendFrame(frame: Frame) {
        server.send(frame)
    }

    companion object {
        private const val FRAME_DATA_SIZE = 1024 * 250
    }
}
