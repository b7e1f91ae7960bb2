/*
 * Wraps the single flag byte of a segment frame, in which only the top bit is used, to mark a
 * segment's last frame.
 */
package com.dorsaren.core.server

import okhttp3.internal.and

class FrameFlags(private val flags: Byte) {

    fun isLastFrame() = (flags and IS_END_FRAME_FLAG) == IS_END_FRAME_FLAG

    fun toByteArray() = byteArrayOf(flags)
    
    fun toBinaryString() = flags.toString(2)

    companion object {
        fun create(isLastFrame: Boolean) = FrameFlags(
            flags = if (isLastFrame) IS_END_FRAME_FLAG.toByte() else 0
        )

        // 1 shl 7 is 128, which toByte turns into -128, the byte with only its top bit set.
        private const val IS_END_FRAME_FLAG = 1 shl 7 // 1000 0000
    }
}
