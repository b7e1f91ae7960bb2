/*
 * Adapts a StreamsSegmentBuffer into a no-argument function that returns a BufferedSource over its
 * data.
 */
package com.dorsaren.core.webview.segment_buffer

import kotlin.jvm.functions.Function0
import okio.BufferedSource

internal class StreamsSegmentBufferSource(
    private val segmentBuffer: StreamsSegmentBuffer
) : Function0<BufferedSource> {
    
    override fun invoke(): BufferedSource {
        // peek() returns a new source that reads without consuming, so every call starts at the
        // buffer's current start.
        return segmentBuffer.buffer.peek()
    }
}
