package ru.vellanix.playersdk.atv.utils

import java.util.Calendar

/**
 * Start (00:00:00.000 in the calendar's time zone) of the day that holds [timeMs]. Overwrites the
 * given calendar's time.
 */
internal fun dayStartTimeMs(timeMs: Long, calendar: Calendar): Long {
    calendar.timeInMillis = timeMs
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.timeInMillis
}
