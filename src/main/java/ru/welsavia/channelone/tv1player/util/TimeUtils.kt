/*
 * Converts between Date objects, epoch milliseconds and text using SimpleDateFormat in the Russian
 * locale, optionally forcing the UTC zone, and formats durations as clock strings. Each method
 * builds its own formatter, so no formatter state is shared between calls. Parsing and formatting
 * errors are logged and turned into null, except where a non-null fallback is produced.
 */
package ru.welsavia.channelone.tv1player.util

import android.annotation.SuppressLint
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {

    const val UTC_FULL_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    const val UTC_DATE_TIME_WITHOUT_MS_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    const val ONLY_TIME_PATTERN = "HH:mm:ss"
    const val ISO_8601_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
    val LOCALE_RU = Locale("ru")

    /**
     * Hours are not wrapped, while minutes and seconds are taken modulo 60. For example, 3725000
     * ms gives 1 h, 2 min and 5 s and prints "01:02:05". By contrast, 65000 ms prints "01:05"
     * because the hour part is dropped when it is zero.
     */
    fun getFormattedTime(milliseconds: Long): String {
        val seconds = (milliseconds / 1000).toInt() % 60
        val minutes = (milliseconds / (1000 * 60)).toInt() % 60
        val hours = (milliseconds / (1000 * 60 * 60)).toInt()

        return if (hours > 0) {
            String.format(LOCALE_RU, "%02d:%02d:%02d", hours, minutes, seconds)
        } else String.format(LOCALE_RU, "%02d:%02d", minutes, seconds)
    }

    @SuppressLint("SimpleDateFormat")
    fun getFormattedDate(milliseconds: Long): String {
        val date = Date(milliseconds)
        // Formatting in UTC keeps any zone offset out, so the millisecond count reads as a time of
        // day from zero. For example, 3725000 gives "01:02:05", and values of a day or more wrap
        // around.
        val sdf = getUTCSimpleDateFormat(ONLY_TIME_PATTERN)
        return sdf.format(date)
    }

    fun stringToDate(
        date: String?,
        format: String,
        isUtcTimeZone: Boolean
    ): Date? {
        var parsedDate: Date? = null
        date?.let {
            try {
                val formatter = SimpleDateFormat(format, LOCALE_RU)
                if (isUtcTimeZone) {
                    formatter.timeZone = TimeZone.getTimeZone("UTC")
                }
                // The input is uppercased before parsing, and a null input returns null. Only
                // ParseException is caught, so an invalid pattern still throws.
                parsedDate = formatter.parse(date.uppercase())
            } catch (e: ParseException) {
                Loggi.e("String to date parse error: ", e)
            }
        }
        return parsedDate
    }

    fun dateToString(date: Date, format: String, isUtcTimeZone: Boolean = false): String? {
        return try {
            val formatter = SimpleDateFormat(format, LOCALE_RU)
            if (isUtcTimeZone) {
                formatter.timeZone = TimeZone.getTimeZone("UTC")
            }
            formatter.format(date)
        } catch (e: Exception) {
            Loggi.e("Date to string format error: ", e)
            null
        }
    }

    /**
     * Unlike dateToString, this never returns null, because the catch branch also assigns the
     * lateinit variable before it is read.
     */
    fun dateToStringNotNullable(date: Date, format: String, isUtcTimeZone: Boolean = false): String {
        lateinit var dateStr: String
        try {
            val formatter = SimpleDateFormat(format, LOCALE_RU)
            if (isUtcTimeZone) {
                formatter.timeZone = TimeZone.getTimeZone("UTC")
            }
            dateStr = formatter.format(date)
        } catch (e: Exception) {
            dateStr = SimpleDateFormat(format, LOCALE_RU).format(Date())
            Loggi.e("Date to string format error: ", e)
        }
        return dateStr
    }

    fun fullUtcDateToMills(date: String): String? {
        // Yields the epoch milliseconds as a decimal string, so a string for one second after the
        // epoch gives "1000", or null when parsing fails.
        return stringToDate(date, UTC_FULL_DATE_PATTERN, true)?.let { String.format(LOCALE_RU, "%d", it.time) }
    }

    /**
     * Formats the current instant as a full UTC string and parses it back, so the result is the
     * current time plus three hours, or null if parsing fails.
     */
    fun getUTCdatetimeAsDate(): Date? {
        return stringUTCDateToDate(getUTCdatetimeAsString())
    }

    fun getFormatedDatetimeAsString(date: Date): String {
        // Uses the default time zone, unlike getFormattedDate, which formats in UTC.
        val sdf = SimpleDateFormat(ONLY_TIME_PATTERN, LOCALE_RU)
        return sdf.format(date)
    }

    fun Long.msToSeconds() = this / 1000

    fun secondsToMs(seconds: Long) = seconds * 1000

    suspend fun measureTimeInSec(payload: suspend () -> Unit): Long {
        val start = System.currentTimeMillis()
        payload()
        val end = System.currentTimeMillis()
        return (end - start)
    }

    @SuppressLint("SimpleDateFormat")
    private fun getUTCdatetimeAsString(): String {
        val sdf = SimpleDateFormat(UTC_FULL_DATE_PATTERN, LOCALE_RU)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(Date())
    }

    @SuppressLint("SimpleDateFormat")
    private fun stringUTCDateToDate(strDate: String): Date? {
        val dateFormat = SimpleDateFormat(UTC_FULL_DATE_PATTERN, LOCALE_RU)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        var date: Date? = null
        try {
            // The UTC string is parsed in UTC, then the fixed three hours are added.
            date = dateFormat.parse(strDate)
            val calendar = Calendar.getInstance()
            if (date != null) {
                calendar.time = date
            }
            calendar.add(Calendar.HOUR, 3)
            date = calendar.getTime()
        } catch (e: ParseException) {
            Loggi.e("DATE_PARSING", e)
        }
        return date
    }

    @SuppressLint("SimpleDateFormat")
    private fun getUTCSimpleDateFormat(format: String): SimpleDateFormat {
        val formatter = SimpleDateFormat(format, LOCALE_RU).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        return formatter
    }
}
