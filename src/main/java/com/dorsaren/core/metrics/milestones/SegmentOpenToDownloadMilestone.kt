/*
 * Delayed milestone keyed by segment; its start timestamp is passed in and defaults to 0.
 */
package com.dorsaren.core.metrics.milestones

import com.dorsaren.core.SegmentId

internal class SegmentOpenToDownloadMilestone(
    private val segmentId: SegmentId,
    override val timestamp: Long = 0
) : DelayedTimeMilestone {
    override val key: String
        get() = "Segment.Open.Download.$segmentId"
}
