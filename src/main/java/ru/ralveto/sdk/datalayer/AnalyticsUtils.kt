/*
 * Formats device data for analytics from the injected Context. It gives the screen size in pixels,
 * and the default time zone's offset as compact hours,minutes, or an empty string if formatting
 * throws.
 */
package ru.ralveto.sdk.datalayer

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import nskobfuscated.logging.GidLogger
import ru.ralveto.sdk.DiContainer

internal object AnalyticsUtils {

    private val context by DiContainer.inject<Context>()

    fun getScreenSize(): String {
        val metrics = context.resources.displayMetrics
        val widthPixels = metrics.widthPixels
        val heightPixels = metrics.heightPixels
        return "${widthPixels}x${heightPixels}"
    }

    // Turns the "+HHMM" offset into hours, followed by ",minutes" when minutes are present
    fun getTimeZoneOffset(): String = try {
        // SimpleDateFormat keeps its default zone, so the GMT calendar only supplies the instant
        // and the printed offset is the device's.
        val gmt = TimeZone.getTimeZone("GMT")
        val calendar = Calendar.getInstance(gmt, Locale.getDefault())
        val tzBase = SimpleDateFormat("Z").format(calendar.time)
        var offset = tzBase.slice(0..2)
        // Drops zeros from a leading-zero hour, so "-08" becomes "-8", while "+10" keeps its zero.
        if (offset[1] == '0') {
            offset = offset.replace("0", "")
        }

        offset = offset.filterNot { it == '+' }

        val pre = tzBase.slice(3..4)
        val sb = StringBuilder()
        // Keeps the non-zero minute digits: "+0545" ends as "5,45" and "+0100" as "1".
        for (char in pre) {
            if (char != '0') {
                sb.append(char)
            }
        }
        val mins = sb.toString()

        if (mins.isNotEmpty()) {
            offset += ",$mins"
        }
        offset
    } catch (e: Exception) {
        GidLogger.exception("Failed to parse time zone", e)
        ""
    }

}
