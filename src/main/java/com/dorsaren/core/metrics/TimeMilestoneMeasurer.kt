/*
 * A measurer starts and stops named milestones, and the dummy measurer ignores both calls. A
 * reporter receives each milestone along with its measured duration.
 */
package com.dorsaren.core.metrics

import com.dorsaren.core.metrics.milestones.TimeMilestone

internal interface TimeMilestoneMeasurer {
    fun startMeasure(timeMilestone: TimeMilestone)
    fun stopMeasure(timeMilestone: TimeMilestone)
}

internal object DummyTimeMilestoneMeasurer : TimeMilestoneMeasurer {
    override fun startMeasure(timeMilestone: TimeMilestone) {}
    override fun stopMeasure(timeMilestone: TimeMilestone) {}
}

internal fun interface TimeMilestoneReporter {
    fun report(timeMilestone: TimeMilestone, duration: Long)
}
