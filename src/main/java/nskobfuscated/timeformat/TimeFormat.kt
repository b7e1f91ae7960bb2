package nskobfuscated.timeformat

import java.util.Calendar
import java.util.concurrent.TimeUnit

/** Formats of the player controls' time labels. */
object TimeFormat {
    /** The time of day, HH:mm:ss. */
    fun appendDateTime(builder: StringBuilder, calendar: Calendar) {
        builder.append("%02d:%02d:%02d".format(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)))
    }

    /** A duration, mm:ss under an hour, else h:mm:ss (negative as 0). */
    fun appendDuration(builder: StringBuilder, durationMs: Long) {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(durationMs.coerceAtLeast(0))
        val hours = seconds / 3600
        if (hours > 0) builder.append("%d:%02d:%02d".format(hours, seconds / 60 % 60, seconds % 60))
        else builder.append("%02d:%02d".format(seconds / 60, seconds % 60))
    }
}
