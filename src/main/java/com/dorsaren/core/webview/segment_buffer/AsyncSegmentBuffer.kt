package com.dorsaren.core.webview.segment_buffer

import com.dorsaren.core.SegmentId
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.debug
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.OnBufferCloseListener
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import okhttp3.internal.and
import okio.Buffer
import okio.BufferedSource

/**
 * Техника progressive read
 *
 * При медленном чтении чанков из Teleport-SDK мы долго ждем чтения чанка в buffer. В принципе
 * в это время мы могли бы читать куски конкретного чанка которые уже есть в buffer
 *
 */
internal class AsyncSegmentBuffer(
    private val segmentId: SegmentId,
    private val onBufferCloseListener: OnBufferCloseListener,
) : SegmentBuffer {
    /**
     * @see StreamsSegmentBuffer
     */
    private val buffer = Buffer()

    /**
     * Lock для синхронизации выполнения кода между разными потоками
     */
    private val lock = Object()

    /**
     * @see StreamsSegmentBuffer
     */
    @Volatile
    private var isCompleted: Boolean = false

    /**
     * @see StreamsSegmentBuffer
     */
    @Volatile
    private var pendingException: Exception? = null

    /**
     * Маркируем, что inputStream, отданный для чтения, закрыт
     *
     * @see [StreamsSegmentBuffer]
     */
    @Volatile
    private var isInputStreamClosed: Boolean = false

    /**
     * Выставляется при закрытии inputStream до конца чанка или при ошибке,
     * после чего запись в buffer прерывается
     */
    @Volatile
    private var isReadAborted: Boolean = false

    /**
     * Был ли вызван tryClose, т.е. нужно ли очистить память после закрытия inputStream
     */
    @Volatile
    private var isBufferClosed = false

    override val source: BufferedSource
        get() = synchronized(lock) {
            // Loop guards against spurious wakeups; the peek is only taken once writing is
            // finished, whether by success or by writeError.
            while (!isCompleted) {
                try {
                    lock.wait() // Ждем завершения ответа
                } catch (e: InterruptedException) {
                    android.util.Log.e(Log.TAG, Log.getName(Throwable()) + " " + detailedMessage(e))
                    throw InterruptedIOException(e.message)
                }
            }
            // peek() gives a view that reads without consuming, so buffer.size still reports the
            // whole segment afterwards.
            buffer.peek()
        }

    override fun size(): Long {
        return buffer.size
    }

    override fun inputStream(): InputStream {
        return object : InputStream() {
            @Volatile
            private var index: Long = 0

            /**
             * Each stream keeps its own index into the shared buffer and never consumes bytes, so
             * the buffer is the single copy of the data.
             */
            override fun read(): Int = synchronized(lock) {
                // Bytes already in the buffer are returned even after an error; the pending
                // exception is raised only once the reader catches up with the written data.
                while (index >= buffer.size) {
                    if (pendingException != null) {
                        debug {
                            "throw pending exception segmentId:$segmentId size:${buffer.size} index:$index"
                        }
                        throw IOException(pendingException) // Пробрасываем исключение читателю
                    } else if (isCompleted) {
                        return -1 // Конец данных, больше байтов нет
                    } else {
                        try {
                            // The one-second timeout re-checks state even if a notify is missed;
                            // it does not bound the total wait.
                            lock.wait(1000L) // Ждем новых данных или завершения ответа
                        } catch (e: InterruptedException) {
                            throw InterruptedIOException(e.message)
                        }
                    }
                }
                // Masking maps a signed byte to 0..255, so -1 stays reserved for end of stream.
                return buffer[index++] and 0xff
            }

            override fun close() = synchronized(lock) {
                val exceptionCopy = pendingException

                // Если мы не дошли до конца чанка или есть исключение, прерываем обращение к серверу
                if (index < buffer.size || exceptionCopy != null) {
                    debug {
                        "close inputStream abort segmentId:$segmentId isCompleted=$isCompleted size=${buffer.size} readIndex=$index"
                    }
                    isReadAborted = true
                    onBufferCloseListener.onAbortReadClose(segmentId)
                }

                // Memory is freed only when tryClose has already run; otherwise tryClose frees it
                // later after seeing isInputStreamClosed.
                if (isBufferClosed) {
                    buffer.clear()
                    buffer.close()
                    onBufferCloseListener.onSegmentBufferClose(segmentId)
                }

                isInputStreamClosed = true
                lock.notifyAll()
            }
        }
    }

    /**
     * Пишет данные с сервера [SegmentId] в [buffer], и в случае достигнутого конца segment
     * ответа, заполняет флаг isCompleted
     */
    override fun write(data: ByteArray, isLast: Boolean) {
        synchronized(lock) {
            buffer.write(data)
            lock.notifyAll()
            if (isLast) {
                // Second notify is redundant with the first but harmless; waiters re-check
                // isCompleted either way.
                isCompleted = true
                lock.notifyAll()
            }
        }
    }

    override fun write(source: BufferedSource): Long {
        var totalBytesRead = 0L
        var exception: Exception? = null
        val chunk = ByteArray(4096)
        var chunkSize = 0

        // Reads 4096 bytes at a time, outside the lock, so readers are not blocked while waiting
        // on the network.
        while (true) {
            try {
                chunkSize = source.read(chunk)
            } catch (ex: Exception) {
                exception = ex
                // save exception
                pendingException = exception
                // stop read
                chunkSize = -1
            }

            synchronized(lock) {
                // чтение завершено, если источник закончился или выбросил ошибку
                isCompleted = chunkSize == -1 || exception != null

                if (chunkSize > 0) {
                    buffer.write(chunk, 0, chunkSize)
                    totalBytesRead += chunkSize
                }

                lock.notifyAll()

                // Checked after each chunk, so an abort takes effect at most one chunk after the
                // reader closes; source is not closed on this path.
                if (isReadAborted) {
                    debug { "read aborted segmentId=$segmentId" }
                    throw ReadAbortException()
                }
            }

            // Rethrown after waking readers, so the caller and the readers both see the failure;
            // source is not closed on this path.
            if (exception != null) throw exception

            if (chunkSize == -1) break
        }

        // закрываем входящий поток данных с сервера
        source.close()

        return totalBytesRead
    }

    override fun writeError(ex: Exception) {
        // Set before isCompleted so that no reader can see completion without the error.
        pendingException = ex
        synchronized(lock) {
            isCompleted = true
            lock.notifyAll()
        }
    }

    /**
     * Механизм очистки работает при помощи условий [isBufferClosed] и [isInputStreamClosed]:
     * память освобождается и вызывается [OnBufferCloseListener.onSegmentBufferClose],
     * когда закрыты и buffer, и inputStream
     */
    override fun tryClose() {
        // Under the lock, the check-then-set ordering with close() guarantees that exactly one of
        // the two frees the buffer and notifies the listener.
        synchronized(lock) {
            if (isInputStreamClosed) {
                buffer.clear()
                buffer.close()
                onBufferCloseListener.onSegmentBufferClose(segmentId)
            }

            isBufferClosed = true
        }
    }
}
