package com.dorsaren.core.utils.buffers

import kotlin.collections.ArrayDeque
import java.nio.ByteBuffer

/**
 * Pool for [ByteBuffer]s.
 */
internal class ByteBuffersPool {

    companion object {

        private const val DEFAULT_BUFFER_SIZE = 512 * 1024

    }

    private val pool: ArrayDeque<ByteBuffer> = ArrayDeque(1)

    // Once cleared, recycled buffers are no longer kept, so new ones are created with the current size.
    private var isCleared = false

    private var initBufferSize = DEFAULT_BUFFER_SIZE

    /**
     * Borrow a [ByteBuffer] from the pool or create a new one.
     */
    @Synchronized
    fun borrow(): ByteBuffer {
        // Reuses the most recently recycled buffer first, so the pool acts as a stack.
        return pool.removeLastOrNull() ?: newInstance()
    }

    /**
     * Return a [ByteBuffer] to the pool, and reset its contract by calling [ByteBuffer.clear].
     *
     * @param byteBuffer ByteBuffer
     */
    @Synchronized
    fun recycle(byteBuffer: ByteBuffer) {
        // Resets position and limit so the next borrower sees an empty buffer of full capacity.
        byteBuffer.clear()
        if (isCleared.not()) {
            pool.addLast(byteBuffer)
        }
    }

    /**
     * Clears the pool; buffers recycled afterwards are no longer kept.
     */
    @Synchronized
    fun clear() {
        while (pool.isNotEmpty()) {
            // Cleared buffers are dropped; those already borrowed stay with their holders.
            pool.removeLastOrNull()?.clear()
        }
        isCleared = true
    }

    /**
     * Will increase the pool default [ByteBuffer] capacity, if, and ONLY if [newCapacity] is bigger.
     *
     * @param newCapacity Int, desired capacity
     */
    @Synchronized
    fun enlargeInitBufferCapacity(newCapacity: Int) {
        // The size never shrinks; only buffers created later get the new capacity.
        if (initBufferSize >= newCapacity) return
        initBufferSize = newCapacity
    }

    private fun newInstance(): ByteBuffer {
        return ByteBuffer.allocate(initBufferSize)
    }

}
