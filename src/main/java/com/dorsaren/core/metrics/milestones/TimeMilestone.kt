package com.dorsaren.core.metrics.milestones

import android.net.Uri

internal interface TimeMilestone {
    val key: String
}

/**
 * A milestone whose start time is given instead of taken when the measure starts.
 */
internal interface DelayedTimeMilestone : TimeMilestone {
    val timestamp: Long
}

internal class SegmentOpenMilestone(private val uri: Uri) : TimeMilestone {
    override val key: String
        get() = "Segment.Open.$uri"
}
