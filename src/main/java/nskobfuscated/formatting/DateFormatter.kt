/*
 * Formats java.time values for display with fixed patterns in the Russian locale, and turns
 * colon-separated durations into milliseconds. The four patterns are built once per instance and
 * shared by every overload. The format overloads always show the year, while formatDate shows it
 * only on request.
 */
package nskobfuscated.formatting

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Dates and times as the screens show them (Russian month names), and video durations
 * ("h:mm:ss", "mm:ss" or seconds) read as milliseconds.
 */
class DateFormatter {
    private val locale = Locale("ru")
    private val date = DateTimeFormatter.ofPattern("d MMMM", locale)
    private val dateWithYear = DateTimeFormatter.ofPattern("d MMMM yyyy", locale)
    private val short = DateTimeFormatter.ofPattern("dd.MM.yyyy", locale)
    private val time = DateTimeFormatter.ofPattern("HH:mm", locale)

    /**
     * The year is always included here, unlike formatDate, whose default leaves it out.
     */
    fun format(value: LocalDateTime): String = value.format(dateWithYear)
    fun format(value: LocalDate): String = value.format(dateWithYear)
    fun format(value: ZonedDateTime): String = value.format(dateWithYear)
    fun format(value: OffsetDateTime): String = value.format(dateWithYear)

    /**
     * With withYear false the year is dropped, so only the day and the full month name remain.
     */
    fun formatDate(value: LocalDateTime, withYear: Boolean = false): String = value.format(if (withYear) dateWithYear else date)
    fun formatDate(value: LocalDate, withYear: Boolean = false): String = value.format(if (withYear) dateWithYear else date)
    fun formatDate(value: ZonedDateTime, withYear: Boolean = false): String = value.format(if (withYear) dateWithYear else date)
    fun formatDate(value: OffsetDateTime, withYear: Boolean = false): String = value.format(if (withYear) dateWithYear else date)

    /**
     * There is no LocalDate overload, because a date has no time to print with "HH:mm".
     */
    fun formatTime(value: LocalDateTime): String = value.format(time)
    fun formatTime(value: ZonedDateTime): String = value.format(time)
    fun formatTime(value: OffsetDateTime): String = value.format(time)

    /**
     * The result is all digits, e.g. 5 March 2024 gives "05.03.2024".
     */
    fun shortDate(value: LocalDateTime): String = value.format(short)
    fun shortDate(value: LocalDate): String = value.format(short)
    fun shortDate(value: ZonedDateTime): String = value.format(short)
    fun shortDate(value: OffsetDateTime): String = value.format(short)

    /** A duration "h:mm:ss", "mm:ss" or "ss" in milliseconds; 0 when it cannot be read. */
    fun parseMillis(duration: String?): Long {
        // The return inside map leaves parseMillis itself, so a null input, an empty string or any
        // part that is not a number (e.g. "1:xx") gives 0 for the whole duration.
        val parts = duration?.split(':')?.map { it.trim().toLongOrNull() ?: return 0 } ?: return 0
        // Each part is shifted left by one base-60 place, so "1:02:03" gives ((0·60+1)·60+2)·60+3
        // = 3723 s, which is 3,723,000 ms, and "45" gives 45,000 ms.
        return parts.fold(0L) { total, part -> total * 60 + part } * 1000
    }

    /**
     * Gives the same result as parseMillis.
     */
    fun parseDuration(duration: String?): Long = parseMillis(duration)
}
