/*
 * Builds a segment's NODR download timing key from its segment id.
 */
package com.dorsaren.core.metrics.milestones

import com.dorsaren.core.SegmentId

internal class SegmentDownloadNodrMilestone(private val segmentId: SegmentId) : TimeMilestone {
    override val key: String
        get() = "Segment.Download.NODR.$segmentId"
}
