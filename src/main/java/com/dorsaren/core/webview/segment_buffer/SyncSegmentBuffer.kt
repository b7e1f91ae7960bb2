/*
 * One lock object guards all the state. Writers append bytes, mark completion or an error, and
 * notify; readers block in awaitCompleted until then. Each read works on a peek of the finished
 * buffer, so reading does not consume it. The buffer is cleared only after both the reader's
 * stream and tryClose have closed, by whichever of the two comes second.
 */
package com.dorsaren.core.webview.segment_buffer

import com.dorsaren.core.SegmentId
import com.dorsaren.core.webview.OnBufferCloseListener
import okio.Buffer
import okio.BufferedSource
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException

/**
 * Buffer that hands out its data only once the whole segment is written: readers wait for the
 * last frame (or an error) and then read the complete copy.
 */
internal class SyncSegmentBuffer(
    private val segmentId: SegmentId,
    private val onBufferCloseListener: OnBufferCloseListener,
) : SegmentBuffer {

    internal val buffer = Buffer()
    private val lock = Object()

    @Volatile
    private var isCompleted = false

    @Volatile
    private var pendingException: Exception? = null

    @Volatile
    private var isInputStreamClosed = false

    @Volatile
    private var isBufferClosed = false

    override val source: BufferedSource
        get() = awaitCompleted().peek()

    /**
     * Waits in a loop, so a notify from close before completion sends it back to waiting. An
     * interrupt becomes InterruptedIOException, and a recorded error is thrown wrapped in an
     * IOException.
     */
    private fun awaitCompleted(): Buffer = synchronized(lock) {
        while (!isCompleted) {
            try {
                lock.wait()
            } catch (e: InterruptedException) {
                throw InterruptedIOException(e.message)
            }
        }
        pendingException?.let { throw IOException(it) }
        buffer
    }

    override fun write(data: ByteArray, isLast: Boolean) {
        synchronized(lock) {
            // Chunks build up unseen, and only the chunk marked isLast wakes readers.
            buffer.write(data)
            if (isLast) {
                isCompleted = true
                lock.notifyAll()
            }
        }
    }

    override fun write(source: BufferedSource): Long {
        // The source is drained into a local buffer outside the lock, so closing the stream or
        // calling tryClose is not held up by the network read. The lock is taken only to append.
        val data = Buffer()
        val total = try {
            source.readAll(data)
        } catch (e: Exception) {
            writeError(e)
            throw e
        } finally {
            source.close()
        }
        synchronized(lock) {
            buffer.writeAll(data)
            isCompleted = true
            lock.notifyAll()
        }
        return total
    }

    override fun writeError(ex: Exception) {
        synchronized(lock) {
            pendingException = ex
            isCompleted = true
            lock.notifyAll()
        }
    }

    override fun inputStream(): InputStream {
        return object : InputStream() {
            private var stream: InputStream? = null

            /**
             * The stream opens on first read rather than on creation, so making it never blocks.
             */
            private fun stream(): InputStream = stream ?: awaitCompleted().peek().inputStream().also { stream = it }

            override fun read(): Int = stream().read()

            override fun read(b: ByteArray, off: Int, len: Int): Int = stream().read(b, off, len)

            override fun close() {
                synchronized(lock) {
                    // Closing before completion tells the listener the read was aborted.
                    if (!isCompleted) {
                        onBufferCloseListener.onAbortReadClose(segmentId)
                    }
                    isInputStreamClosed = true
                    if (isBufferClosed) {
                        buffer.clear()
                        onBufferCloseListener.onSegmentBufferClose(segmentId)
                    }
                    lock.notifyAll()
                }
            }
        }
    }

    override fun size(): Long = buffer.size

    /**
     * If the reader closes first, this call frees the buffer. If this call comes first, it only
     * sets the flag, and the stream's close frees the buffer later.
     */
    override fun tryClose() {
        synchronized(lock) {
            if (isInputStreamClosed) {
                buffer.clear()
                onBufferCloseListener.onSegmentBufferClose(segmentId)
            }
            isBufferClosed = true
        }
    }
}

/**
 * The reader closed its stream before the end, so writing the rest is given up.
 */
internal class ReadAbortException : IOException("Read aborted")
