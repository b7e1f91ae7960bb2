package ru.valvoro.tvis.utils

import android.content.Context
import android.os.Build
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random
import ru.valvoro.tvis.tracking.TrackerSettings

/**
 * Values of the device and of the moment that tracking URL macros take.
 */
object TrackingUtils {

    private const val SDK_VERSION = "1.0"

    val timestamp: String
        get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(Date())

    val cacheBusting: String
        get() = Random.nextInt(10_000_000, 100_000_000).toString()

    val osVersionMajor: String get() = Build.VERSION.RELEASE.orEmpty().substringBefore('.')

    val osVersionMinor: String
        get() = Build.VERSION.RELEASE.orEmpty().split('.').getOrNull(1) ?: "0"

    val deviceVendor: String get() = Build.MANUFACTURER.orEmpty()

    val deviceModel: String get() = Build.MODEL.orEmpty()

    /** The id is this SDK's own install id (TrackerSettings), not an advertising id. */
    const val ifaType = "ppid"

    /** An app has no hosting page. */
    const val pageUrl = "-1"

    fun getUserId(context: Context): String = TrackerSettings.getUserId(context).orEmpty()

    fun getApplicationID(context: Context): String = context.packageName

    fun getSDKVersion(): String = SDK_VERSION

    /** A playhead in milliseconds as HH:MM:SS.mmm. */
    fun getPlayHead(frameTimestamp: Long): String = String.format(
        Locale.US, "%02d:%02d:%02d.%03d", frameTimestamp / 3_600_000, frameTimestamp / 60_000 % 60,
        frameTimestamp / 1000 % 60, frameTimestamp % 1000
    )
}
