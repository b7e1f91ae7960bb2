/*
 * Turns timestamps into calendar items whose titles are relative to the current time from
 * timeProvider. The same day gives today, and the days before and after give yesterday and
 * tomorrow, each followed by a short weekday. Any other day gives "day month, weekday". The id
 * keeps the timestamp, and time reads it back. A single Calendar, using the default zone, is
 * changed by every conversion.
 */
package ru.vellanix.playersdk.atv.ui.tvprogram.calendar

import android.content.res.Resources
import java.util.ArrayList
import java.util.Calendar
import ru.vellanix.playersdk.atv.R

internal class CalendarItemFactory(private val resources: Resources,
                                   private val timeProvider: () -> Long
) {
    private val monthArray: Array<String> = resources.getStringArray(R.array.player_sdk_date_month)
    private val shortDayOfWeek: Array<String> = resources.getStringArray(R.array.short_day_of_week)
    private val today: String = resources.getString(R.string.player_sdk_today)
    private val tomorrow: String = resources.getString(R.string.player_sdk_tomorrow)
    private val yesterday: String = resources.getString(R.string.player_sdk_yesterday)
    private val calendar: Calendar = Calendar.getInstance()

    public fun createItems(times: List<Long>): List<CalendarItem> {
        val items = ArrayList<CalendarItem>(times.size)
        // The current year and day are read before the loop because formatTime overwrites the
        // shared calendar.
        calendar.timeInMillis = timeProvider()
        val year = calendar[Calendar.YEAR]
        val day = calendar[Calendar.DAY_OF_YEAR]
        for (t in times) {
            items.add(createCalendarItem(t, year, day))
        }
        return items
    }

    public fun time(calendarItem: CalendarItem): Long {
        return calendarItem.id
    }

    private fun createCalendarItem(time: Long, currentYear: Int, currentDay: Int): CalendarItem {
        val title = formatTime(time, currentYear, currentDay)
        return CalendarItem(time, title)
    }

    private fun formatTime(timeInMillis: Long, currentYear: Int, currentDay: Int): String {
        calendar.timeInMillis = timeInMillis
        val year = calendar[Calendar.YEAR]
        val day = calendar[Calendar.DAY_OF_YEAR]
        var prefix: String? = null
        // Relative labels only apply within the same year. If the current day is 100, a timestamp
        // on day 101 gives tomorrow. A Jan 1 date seen on Dec 31 gets the full date format
        // instead.
        if (year == currentYear) {
            if (day == currentDay) {
                prefix = today
            } else if (day == currentDay - 1) {
                prefix = yesterday
            } else if (day == currentDay + 1) {
                prefix = tomorrow
            }
        }
        // DAY_OF_WEEK runs from 1 to 7, starting at Sunday, so subtracting 1 indexes the array.
        // MONTH is already 0-based.
        val weekDay = shortDayOfWeek[calendar[Calendar.DAY_OF_WEEK] - 1]
        if (prefix == null) {
            val date = calendar[Calendar.DAY_OF_MONTH]
            val month = monthArray[calendar[Calendar.MONTH]]
            return "$date $month, $weekDay"
        }
        return "$prefix, $weekDay"
    }
}
