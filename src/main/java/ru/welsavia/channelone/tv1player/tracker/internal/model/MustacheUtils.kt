/*
 * Supplies the device, app, time and random values that tracking placeholders are filled with.
 * Values are computed inside getters, so time, UUID and random values differ on each read, and a
 * caller that needs one stable value must read it once. The stored state is limited to a session
 * id and a pr value, which read as NO_DATA until their regenerate functions are called. The object
 * also expands the per-occurrence random placeholder in URLs and parameter maps.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import android.net.Uri
import android.os.Build
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlin.random.Random
import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.welsavia.channelone.tv1player.providers.AdFoxProvider
import ru.welsavia.channelone.tv1player.providers.SocdemProvider
import ru.welsavia.channelone.tv1player.tracker.TrackerSettings
import ru.welsavia.channelone.tv1player.url.Mustache
import ru.welsavia.channelone.tv1player.util.DeviceUtils
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.MacAddressHelper

object MustacheUtils {

    const val TRUE = "1"
    const val FALSE = "0"
    const val NO_DATA = ""
    const val UNDEFINED_BRACKET_VALUE = "-1"
    private const val EVENT_TYPE_LIVE = "1"
    private const val TNS_DEVICE_TYPE_ANDROID = "3"

    private var sessionId: String? = null
    private var pr: String? = null

    val sdkVersion: String
        get() = Uri.encode("5.10.0")

    /**
     * Major is the text before the first dot, so "10.1.2" gives "10". Minor is the rest after that
     * dot, here "1.2". A release with no dot, such as "13", gives major "13" and minor "0.0".
     */
    val osVersionMajor: String
        get() = Uri.encode(Build.VERSION.RELEASE?.substringBefore(".")) ?: ""

    val osVersionMinor: String
        get() = Uri.encode(Build.VERSION.RELEASE?.substringAfter(".", "0.0")) ?: ""

    val osNameAndVersion: String
        get() = "${deviceOS} ${Build.VERSION.RELEASE}"

    val deviceVendor: String
        get() = Build.MANUFACTURER ?: ""

    val deviceModel: String
        get() = Build.MODEL ?: ""

    /**
     * rawOffset is in milliseconds and ignores daylight saving, so UTC+3 gives 10800000 / 1000 =
     * "10800" seconds.
     */
    val timeZoneOffset: String
        get() = (TimeZone.getDefault().rawOffset / 1000).toString()

    val timestamp: String
        get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault()).format(
            Calendar.getInstance().time,
        )

    val userId: String
        get() = TrackerSettings.getUserId()

    val sId: String
        get() = UUID.randomUUID().toString()

    val currentUserTime: String
        get() = (Calendar.getInstance().timeInMillis / 1000).toString()

    val currentUserTimeMsec: String
        get() =Calendar.getInstance().timeInMillis.toString()

    /**
     * SimpleDateFormat accepts a Number as epoch milliseconds, so the long is formatted directly.
     * The Z pattern renders the zone as, for example, +0300.
     */
    fun getPlayHead(frameTimestamp: Long): String {
        return SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            Locale.getDefault()
        ).format(frameTimestamp)
    }

    /**
     * Concatenates eight signed random ints, so the result can contain minus signs and its length
     * varies.
     */
    val cacheBusting: String
        get() {
            return (0..7).map { Random.nextInt() }.joinToString("")
        }

    val pageUrl: String
        get() = "0"

    val tnsDeviceType: String
        get() = TNS_DEVICE_TYPE_ANDROID

    val eventType: String
        get() = EVENT_TYPE_LIVE

    val deviceOS: String
        get() = DeviceUtils.getType(ValvoroSDK.getInstance()).os

    val deviceType: String
        get() = DeviceUtils.getType(ValvoroSDK.getInstance()).type

    /**
     * Any exception while reading the package name is logged and turns into an empty id instead of
     * propagating.
     */
    val applicationID: String
        get() {
            var appId: String
            try {
                val packageName = ValvoroSDK.getInstance()
                    ?.applicationContext
                    ?.packageName
                appId = Uri.encode(packageName ?: "")
            } catch (e: Exception) {
                Loggi.e("${"GET_APPLICATION_ID_ERROR"}: ", e)
                appId = ""
            }
            return appId
        }

    /**
     * The upper bound of nextInt is exclusive, so values run from 1 to 2147483646 and are never
     * zero or negative.
     */
    val randomU32Int: String
        get() = (Random.nextInt(1, Int.MAX_VALUE)).toString()

    /**
     * Produces "dvtp:3:adid:<userId>:mac:<mac>", where 3 comes from tnsDeviceType, and logs it at
     * debug level on every read.
     */
    @JvmStatic
    val eid3: String
        get() {
            val eid = "dvtp:$tnsDeviceType" +
                ":adid:$userId" +
                ":mac:$deviceMac"
            Loggi.d("EID_3", "eid3 is: $eid")
            return eid
        }

    private val deviceMac: String
        get() = MacAddressHelper.macAddress

    val lpdid: String
        get() {
            return AdFoxProvider.getLpdid().orEmpty()
        }

    /**
     * Epoch millis and a random number are joined with no separator, so time 1234 and random 56
     * give "123456". The value stays until the next regeneration.
     */
    fun regenerateSessionId() {
        sessionId = (Date().time.toString() + randomU32Int)
    }

    fun getSessionId(): String {
        return sessionId ?: NO_DATA
    }

    fun regeneratePR() {
        pr = randomU32Int
    }

    fun getPR(): String {
        return pr ?: NO_DATA
    }

    val ifaType: String
        get() {
            return "sessionid"
        }

    /**
     * Rewrites values in place under the same keys, and each value gets its own random numbers.
     */
    fun replaceRandomMustachesFromParams(params: MutableMap<String, String>) {
        for ((k, v) in params) {
            params[k] = replaceUniRandomMustaches(v)
        }
    }

    /**
     * Each pass replaces only the first remaining key, matched case-insensitively, with a fresh
     * random number. The loop stops once a pass changes nothing, so three occurrences get three
     * independent values rather than one shared value.
     */
    fun replaceUniRandomMustaches(url: String): String {
        var urlWithUniRandom = url
        var uniUrl = url.replaceFirst(
            Mustache.INSTANT_RAND_U32INT_UNI.mustacheKey,
            randomU32Int,
            true,
        )
        while (uniUrl != urlWithUniRandom) {
            urlWithUniRandom = uniUrl
            uniUrl =
                urlWithUniRandom.replaceFirst(
                    Mustache.INSTANT_RAND_U32INT_UNI.mustacheKey,
                    randomU32Int,
                    true,
                )
        }
        return uniUrl
    }

    fun getSocdemParams(epgId : String) : Map<String, String> = SocdemProvider.getSocdemParamsByEpgId(epgId)
}
