/*
 * Builds the timing key for sending a segment over a WebSocket.
 */
package com.dorsaren.core.metrics.milestones

import com.dorsaren.core.SegmentId

internal class SegmentWebSocketSendMilestone(private val segmentId: SegmentId) : TimeMilestone {
    override val key: String
        get() = "Segment.WebSocket.Send.$segmentId"
}
