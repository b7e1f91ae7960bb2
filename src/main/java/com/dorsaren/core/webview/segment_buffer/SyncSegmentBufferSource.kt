/*
 * Adapts a SyncSegmentBuffer into a no-argument function that returns an InputStream over its
 * data.
 */
package com.dorsaren.core.webview.segment_buffer

import java.io.InputStream
import kotlin.jvm.functions.Function0

internal class SyncSegmentBufferSource(
    private val segmentBuffer: SyncSegmentBuffer
) : Function0<InputStream> {
    
    override fun invoke(): InputStream {
        // Each call wraps a fresh, non-consuming peek() in a stream, so several readers keep
        // separate positions.
        return segmentBuffer.buffer.peek().inputStream()
    }
}
