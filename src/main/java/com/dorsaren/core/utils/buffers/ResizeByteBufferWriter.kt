/*
 * Collects a segment id, frame flags and a source's bytes into the given ByteBuffer, and sends any
 * bytes that would pass the buffer's limit to an Okio overflow buffer. Writes come first, then
 * getReadByteBuffer. When nothing overflowed, it flips and returns the original buffer for
 * reading. Otherwise it copies both parts, in order, into a new buffer sized to fit them.
 */
package com.dorsaren.core.utils.buffers

import com.dorsaren.core.SegmentId
import com.dorsaren.core.server.FrameFlags
import okio.Buffer
import okio.BufferedSource
import java.io.IOException
import java.nio.ByteBuffer

internal class ResizeByteBufferWriter(
    private val byteBuffer: ByteBuffer,
) {

    private val overflowBuffer: Buffer = Buffer()

    fun writeSegmentId(segmentId: SegmentId) {
        byteBuffer.flipForWrite()
        val idAsByteArray = segmentId.toByteArray()
        if (mightOverflowBuffer(idAsByteArray.size)) {
            overflowBuffer.write(idAsByteArray)
        } else {
            byteBuffer.put(idAsByteArray)
        }
    }

    fun writeFlags(flags: FrameFlags) {
        byteBuffer.flipForWrite()
        val flagsAsByteArray = flags.toByteArray()
        if (mightOverflowBuffer(flagsAsByteArray.size)) {
            overflowBuffer.write(flagsAsByteArray)
        } else {
            byteBuffer.put(flagsAsByteArray)
        }
    }

    @Throws(IOException::class)
    fun writeBufferedSource(source: BufferedSource) {
        byteBuffer.flipForWrite()
        // Reads in chunks of up to 16,384 bytes until the source returns -1; each chunk goes whole
        // to either the ByteBuffer or the overflow buffer and is never split between them.
        val bufferedSourceReadBytes = ByteArray(16_384)
        var returnedSizeOfBytesRead = source.read(bufferedSourceReadBytes)
        while (returnedSizeOfBytesRead != -1) {
            if (mightOverflowBuffer(returnedSizeOfBytesRead)) {
                overflowBuffer.write(bufferedSourceReadBytes, 0, returnedSizeOfBytesRead)
            } else {
                byteBuffer.put(bufferedSourceReadBytes, 0, returnedSizeOfBytesRead)
            }
            returnedSizeOfBytesRead = source.read(bufferedSourceReadBytes)
        }
    }

    fun getReadByteBuffer(): ByteBuffer {
        val resultBuffer = if (overflowBuffer.size == 0L) {
            byteBuffer
        } else {
            // Example: position 500 with 300 overflow bytes gives an 800-byte buffer, holding the
            // original bytes first and then the overflow; both sources are cleared afterwards.
            ByteBuffer.allocate(overflowBuffer.size.toInt() + byteBuffer.position())
                .apply {
                    byteBuffer.flip()
                    put(byteBuffer)
                    put(overflowBuffer.readByteArray())
                    overflowBuffer.clear()
                    byteBuffer.clear()
                }
        }

        if (resultBuffer.isReadOnly.not()) {
            resultBuffer.flip()
        }
        return resultBuffer
    }

    private fun ByteBuffer.flipForWrite() {
        if (isReadOnly) {
            flip()
        }
    }

    // Once anything went to the overflow buffer, keep writing there so the data stays in order.
    private fun mightOverflowBuffer(potentialSize: Int): Boolean {
        // Example: limit 1000, position 990 and a 16-byte chunk give 1006 > 1000, so the chunk
        // overflows.
        return overflowBuffer.size > 0L || (potentialSize + byteBuffer.position()) > byteBuffer.limit()
    }

}
