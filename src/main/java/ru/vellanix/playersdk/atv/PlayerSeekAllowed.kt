/*
 * Seeking is permitted only when both the time-shifting flag and the seek flag are true.
 */
package ru.vellanix.playersdk.atv

import ru.vellanix.playersdk.atv.utils.and

private object PlayerSeekAllowed {

    suspend operator fun invoke(timeShiftingAllowed: Boolean, seekAllowed: Boolean): Boolean =
        timeShiftingAllowed and seekAllowed
}
