/*
 * Formats the current local time, or a given epoch-millisecond instant, as an ISO 8601-style
 * string with every colon removed.
 */
package tv.valvoro.ads.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

internal object ResolverUtils {
    val ISO_8601_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"

    fun getTimestamp() : String {
        val dateFormat = SimpleDateFormat(ISO_8601_DATE_PATTERN, Locale.getDefault())
        val claendar  = Calendar.getInstance() // local time
        val dateTimeString = dateFormat.format(claendar.time)
        // For example, T12:05:09.123+0300 ends as T120509.123+0300.
        return dateTimeString
            .replace("([+-]\\d{2})(\\d{2})\$".toRegex(), "\$1:\$2")
            .replace(":", "")

    }
    fun getMediaPlayHead(frameTimestamp: Long) : String {
        val dateFormat = SimpleDateFormat(ISO_8601_DATE_PATTERN, Locale.getDefault())
        // format treats the Long as epoch milliseconds in the default time zone.
        val dateTimeString = dateFormat.format(frameTimestamp)
        return dateTimeString
            .replace("([+-]\\d{2})(\\d{2})\$".toRegex(), "\$1:\$2")
            .replace(":", "")
    }
}
