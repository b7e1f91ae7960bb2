/*
 * Orders moments by ascending positionMs using compareValues. Moments with equal positions compare
 * as 0, so a stable sort keeps them in their input order.
 */
package ru.vellanix.playersdk.atv.ui

import kotlin.comparisons.compareValues
import ru.vellanix.playersdk.atv.widget.MomentsView

private class MomentPositionComparator : Comparator<MomentsView.Moment> {

    override fun compare(a: MomentsView.Moment, b: MomentsView.Moment): Int {
        return compareValues(a.positionMs, b.positionMs)
    }
}
