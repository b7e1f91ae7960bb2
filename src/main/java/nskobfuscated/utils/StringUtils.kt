package nskobfuscated.utils

import java.util.concurrent.TimeUnit

object StringUtils {
    /** A duration as h:mm:ss, or m:ss under an hour, e.g. 3_725_000 gives "1:02:05". */
    fun formatTimeHumanReadable(durationMs: Long): String {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(durationMs)
        val hours = seconds / 3600
        return if (hours > 0) "%d:%02d:%02d".format(hours, seconds / 60 % 60, seconds % 60)
        else "%d:%02d".format(seconds / 60, seconds % 60)
    }
}
