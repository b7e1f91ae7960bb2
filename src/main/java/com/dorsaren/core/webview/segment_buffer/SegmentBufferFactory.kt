/*
 * Builds the SegmentBuffer for a segment. It picks AsyncSegmentBuffer, which lets a reader consume
 * bytes while writing continues, when the remote config enables progressive read, and
 * SyncSegmentBuffer otherwise. Both are given the same close listener, so that listener is told
 * about buffer closes and aborted reads.
 */
package com.dorsaren.core.webview.segment_buffer

import com.dorsaren.core.DebugConfiguration
import com.dorsaren.core.SegmentId
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.utils.debug
import com.dorsaren.core.webview.OnBufferCloseListener
import com.dorsaren.core.webview.RemoteConfig

/**
 * create buffer for segmentId based on remote config
 */
internal class SegmentBufferFactory(
    private val onBufferCloseListener: OnBufferCloseListener,
    private val configuration: TeleportConfiguration,
    private val remoteConfig: RemoteConfig,
    private val timeMilestoneMeasurer: TimeMilestoneMeasurer,
) {

    /**
     * The remote flag is checked on each call rather than cached in the factory, and the debug log
     * records which class was chosen.
     */
    fun create(segmentId: SegmentId): SegmentBuffer {
        val realSegmentBuffer = getBufferRelease(
            segmentId,
            remoteConfig
        )

        debug {
            "create buffer. SegmentId:$segmentId type:${realSegmentBuffer::class.java.simpleName}"
        }

        return realSegmentBuffer
    }

    private fun getBufferDebug(
        debugConfiguration: DebugConfiguration,
        segmentId: SegmentId,
    ): SegmentBuffer {
        return if (debugConfiguration.useProgressiveRead) {
            AsyncSegmentBuffer(
                segmentId,
                onBufferCloseListener
            )
        } else {
            SyncSegmentBuffer(
                segmentId,
                onBufferCloseListener
            )
        }
    }

    private fun getBufferRelease(
        segmentId: SegmentId,
        remoteConfig: RemoteConfig
    ): SegmentBuffer {
        // When useProgressiveRead is true, the buffer is AsyncSegmentBuffer; when it is false, it
        // is SyncSegmentBuffer.
        return if (remoteConfig.useProgressiveRead) {
            AsyncSegmentBuffer(
                segmentId,
                onBufferCloseListener
            )
        } else {
            SyncSegmentBuffer(
                segmentId,
                onBufferCloseListener
            )
        }
    }
}
