/*
 * Builds one analytics event for GoyaAnalyticsApi from an event label, a screen name and a value.
 * The label picks the payload: "authcode" and "avtorizaciya" produce identical success-event maps.
 * "akkaunt" produces an element-click map that also carries value as user_auth, plus device model,
 * manufacturer and device id. Any other label gives an empty map.
 */
package ru.ralveto.sdk.businesslayer

import android.os.Build
import nskobfuscated.data.GoyaAnalyticsApi
import nskobfuscated.data.TimeProvider
import nskobfuscated.request.BaseRequest
import ru.ralveto.sdk.DiContainer
import ru.ralveto.sdk.datalayer.AnalyticsUtils
import ru.ralveto.sdk.datalayer.GidStorage

/**
 * eventLabel must equal one of the three labels exactly, since the when matches strings
 * case-sensitively.
 */
class GoyaAnalyticsRequest(
    private val eventLabel: String,
    private val screenName: String,
    private val value: String
) : BaseRequest<Boolean>() {

    /**
     * GidStorage serves only deviceId, which only the "akkaunt" payload reads, so other labels
     * never trigger its lazy lookup.
     */
    private val storage by lazy { DiContainer.resolve(GidStorage::class.java) }
    /**
     * Resolved on first send, after the payload is built.
     */
    private val analytics by lazy { DiContainer.resolve(GoyaAnalyticsApi::class.java) }

    /**
     * Computed in the initializer, so config() must be usable when the request is constructed. The
     * uppercase comparison maps "android-tv" in any letter case to "tv" and every other platform
     * to "app".
     */
    private val touchPoint =
        if (config().platform().uppercase() == "ANDROID-TV") "tv" else "app"

    /**
     * Each call builds a fresh map, so the timestamp and all config() fields reflect the moment of
     * execution, not of construction.
     */
    override fun execute(): Boolean {
        // Both success branches name the event "auth-success-" plus the label, for example
        // "auth-success-authcode". The click branch gives "auth-element_click-akkaunt".
        val goyaData =
            when (eventLabel) {
                "authcode" ->
                    mapOf(
                        "screen_name" to screenName,
                        "event_category" to "auth",
                        "event_action" to "success",
                        "event_label" to eventLabel,
                        "screen_size" to AnalyticsUtils.screenSize(),
                        "event_timestamp" to TimeProvider.currentTime().toString(),
                        "event_timezone" to AnalyticsUtils.timezone(),
                        "page_url" to config().pageUrl(),
                        "event_group" to "event",
                        "event_element_location" to "sdk",
                        "event_name" to "auth-success-$eventLabel",
                        "touch_point" to touchPoint,
                        "cid" to config().cid(),
                        "session_id" to config().sessionId(),
                        "product_name" to config().productName(),
                        "appmetrica_device_id" to config().appmetricaDeviceId()
                    )

                "avtorizaciya" ->
                    mapOf(
                        "screen_name" to screenName,
                        "event_category" to "auth",
                        "event_action" to "success",
                        "event_label" to eventLabel,
                        "screen_size" to AnalyticsUtils.screenSize(),
                        "event_timestamp" to TimeProvider.currentTime().toString(),
                        "event_timezone" to AnalyticsUtils.timezone(),
                        "page_url" to config().pageUrl(),
                        "event_group" to "event",
                        "event_element_location" to "sdk",
                        "event_name" to "auth-success-$eventLabel",
                        "touch_point" to touchPoint,
                        "cid" to config().cid(),
                        "session_id" to config().sessionId(),
                        "product_name" to config().productName(),
                        "appmetrica_device_id" to config().appmetricaDeviceId()
                    )

                "akkaunt" ->
                    mapOf(
                        "event_group" to "event",
                        "event_name" to "auth-element_click-$eventLabel",
                        "event_category" to "auth",
                        "event_action" to "element_click",
                        "event_label" to eventLabel,
                        "event_element_location" to "sdk",
                        "event_timestamp" to TimeProvider.currentTime().toString(),
                        "event_timezone" to AnalyticsUtils.timezone(),
                        "cid" to config().cid(),
                        "session_id" to config().sessionId(),
                        "device_id" to storage.deviceId(),
                        "appmetrica_device_id" to config().appmetricaDeviceId(),
                        "touch_point" to touchPoint,
                        "product_name" to config().productName(),
                        "user_auth" to value,
                        "device_model" to Build.MODEL,
                        "device_manufacturer" to Build.MANUFACTURER,
                        "app_version" to "1.0.5"
                    )

                else -> emptyMap()
            }

        // Empty values are not sent
        analytics.send(goyaData.filter { it.value.isNotEmpty() })

        // true is returned whenever send completes without throwing. This includes an unknown
        // label, for which send still receives an empty map.
        return true
    }
}
