/*
 * Times milestones by storing a start time per key and reporting the elapsed milliseconds when the
 * matching stop arrives.
 */
package com.dorsaren.core.metrics

import com.dorsaren.core.metrics.milestones.DelayedTimeMilestone
import com.dorsaren.core.metrics.milestones.TimeMilestone
import java.util.concurrent.ConcurrentHashMap

internal class DefaultTimeMilestoneMeasurer(
    private val reporter: TimeMilestoneReporter
) : TimeMilestoneMeasurer {
    private val milestones: ConcurrentHashMap<String, Long> = ConcurrentHashMap()

    override fun startMeasure(timeMilestone: TimeMilestone) {
        // Delayed milestones supply their own start time. Starting the same key again overwrites
        // the earlier start.
        milestones[timeMilestone.key] = when (timeMilestone) {
            is DelayedTimeMilestone -> timeMilestone.timestamp
            else -> System.currentTimeMillis()
        }
    }

    override fun stopMeasure(timeMilestone: TimeMilestone) {
        // remove lets each start report at most once, and a stop without a start is ignored.
        val startTime = milestones.remove(timeMilestone.key)
            ?: return
        val duration = System.currentTimeMillis() - startTime
        reporter.report(timeMilestone, duration)
    }
}
