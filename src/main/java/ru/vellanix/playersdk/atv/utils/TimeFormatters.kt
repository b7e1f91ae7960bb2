/*
 * Formats millisecond durations and Calendar times as colon-separated text with zero-padded minute
 * and second fields. Each String-returning function clears one file-level StringBuilder, passes it
 * to the overload that appends to a caller's builder, and returns its toString. The appending
 * overloads never clear the builder they receive. Sub-second parts are dropped.
 */
package ru.vellanix.playersdk.atv.utils

import java.util.Calendar

private const val COLON_CHAR = ':'
private const val ZERO_CHAR = '0'
private const val ZERO_HH_MM_SS_TEXT = "00:00:00"
private const val ZERO_MM_SS_TEXT = "00:00"

/**
 * Formats time in one of 2 formats :
 * "00:00:00" , "0:00:00" - used if time is not zero, if time more than 1 hour
 * "00:00" - else
 */
fun formatDuration(durationMs: Long): String {
    if (durationMs <= 0) return ZERO_MM_SS_TEXT
    val sb = stringBuilder
    sb.clear()
    formatDuration(sb, durationMs)
    return sb.toString()
}

/**
 * Hours appear only when at least one full hour exists, and then without padding: 3725000 ms gives
 * "1:02:05", 125000 ms gives "02:05", and 999 ms or less gives "00:00".
 */
fun formatDuration(stringBuilder: StringBuilder, durationMs: Long) {
    if (durationMs <= 0) {
        stringBuilder.append(ZERO_MM_SS_TEXT)
        return
    }

    val totalSeconds = durationMs / 1000
    val seconds = totalSeconds % 60
    val minutes = totalSeconds / 60 % 60
    val hours = totalSeconds / 3600

    if (hours > 0) {
        formatAsHMmSs(stringBuilder, hours.toInt(), minutes.toInt(), seconds.toInt())
    } else {
        formatAsMmSs(stringBuilder, minutes.toInt(), seconds.toInt())
    }
}

/**
 * Formats time to "00:00:00"
 */
fun formatDurationAsDateTime(calendar: Calendar): String {
    val sb = stringBuilder
    sb.clear()
    formatDurationAsDateTime(sb, calendar)
    return sb.toString()
}

fun formatDurationAsDateTime(stringBuilder: StringBuilder, calendar: Calendar) {
    formatAsHhMmSs(
        stringBuilder,
        calendar.get(Calendar.HOUR_OF_DAY),
        calendar.get(Calendar.MINUTE),
        calendar.get(Calendar.SECOND)
    )
}

/**
 * Formats time to "00:00"
 */
fun formatTimeAsHhMm(stringBuilder: StringBuilder, calendar: Calendar) {
    // Reuses the two-field formatter with hour and minute, so 9:05 in the day gives "09:05".
    formatAsMmSs(stringBuilder, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
}

/**
 * Formats time to "00:00:00"
 */
fun formatRemainingTime(timeMs: Long): String {
    if (timeMs <= 0) return ZERO_HH_MM_SS_TEXT
    val sb = stringBuilder
    sb.clear()
    formatRemainingTime(sb, timeMs)
    return sb.toString()
}
/**
 * Always writes three fields, with hours padded to at least two digits: 3725000 ms gives
 * "01:02:05", and 100 hours gives "100:00:00".
 */
fun formatRemainingTime(stringBuilder: StringBuilder, timeMs: Long) {
    if (timeMs <= 0) {
        stringBuilder.append(ZERO_HH_MM_SS_TEXT)
        return
    }

    val totalSeconds = timeMs / 1000
    val seconds = totalSeconds % 60
    val minutes = totalSeconds / 60 % 60
    val hours = totalSeconds / 3600

    formatAsHhMmSs(stringBuilder, hours.toInt(), minutes.toInt(), seconds.toInt())
}

private fun formatAsHMmSs(sb: StringBuilder, hours: Int, minutes: Int, seconds: Int) {
    sb.append(hours)
    sb.append(COLON_CHAR)

    appendWithMin2Symbols(sb, minutes)

    sb.append(COLON_CHAR)

    appendWithMin2Symbols(sb, seconds)
}

private fun formatAsHhMmSs(sb: StringBuilder, hours: Int, minutes: Int, seconds: Int) {
    appendWithMin2Symbols(sb, hours)

    sb.append(COLON_CHAR)

    appendWithMin2Symbols(sb, minutes)

    sb.append(COLON_CHAR)

    appendWithMin2Symbols(sb, seconds)
}

private fun formatAsHhMm(sb: StringBuilder, hours: Int, minutes: Int) {
    formatAsMmSs(sb, hours, minutes)
}

private fun formatAsMmSs(sb: StringBuilder, minutes: Int, seconds: Int) {
    appendWithMin2Symbols(sb, minutes)

    sb.append(COLON_CHAR)

    appendWithMin2Symbols(sb, seconds)
}

/**
 * Pads values 0 to 9 with one leading zero; larger values are appended as they are.
 */
private fun appendWithMin2Symbols(sb: StringBuilder, time: Int) {
    if (time < 10) {
        sb.append(ZERO_CHAR)
    }

    sb.append(time)
}

/**
 * Shared by every String-returning formatter; each clears it before use, so its contents hold only
 * until the next such call.
 */
private val stringBuilder = StringBuilder()
