/*
 * Sends authentication-flow analytics events through a Segment Analytics client, which is created
 * only after GidSdk.initialize returns a key. The constructor derives a write key from the
 * configured auth URL and asks GidSdk.initialize for a key. Only on success does it store a client
 * in analytics. onEvent reads the stored state from preferences and decrypts it into a sid. It
 * then hands the sid and the label to trackEvent, which uses buildEvent to turn the label into an
 * event. Event properties are read from ConfigProvider each time an event is built, not from the
 * config given to the constructor.
 */
package ru.ralveto.sdk.datalayer.trackers

import android.content.Context
import android.content.SharedPreferences
import com.segment.analytics.kotlin.core.Analytics
import nskobfuscated.analytics.createAnalytics
import nskobfuscated.core.Clock
import nskobfuscated.core.ConfigProvider
import nskobfuscated.tracking.EventTracker
import nskobfuscated.logging.Logger
import nskobfuscated.config.GidConfig
import ru.ralveto.sdk.GidSdk
import ru.ralveto.sdk.PrefsFactory
import ru.ralveto.sdk.datalayer.AnalyticsUtils
import ru.ralveto.sdk.datalayer.CryptoUtils

internal class TrackingReceiver (
    context: Context,
    config: GidConfig
) : EventTracker {

    /**
     * Null until the initialize callback reports a key. While it is null, trackEvent sends nothing
     * but still reports true for a known label.
     */
    private var analytics: Analytics? = null

    /**
     * Lazy, so the preferences are opened on the first onEvent call rather than during
     * construction.
     */
    private val preferences: SharedPreferences by lazy {
        PrefsFactory.sharedPreferences(
            "GidState"
        )
    }

    /**
     * buildEvent also uses forConfig for each event's client property, so that value follows the
     * current config, not the constructor's.
     */
    companion object {
        // Picks the analytics write key that belongs to the configured auth host
        fun forConfig(config: GidConfig) = ("web_sso:" +
            when (config.authUrl()) {
                "https://sso.example" -> "p:PROD_WRITE_KEY"
                "https://sso-preprod.example" -> "pr:PREPROD_WRITE_KEY"
                "https://sso-stage.example" -> "s:STAGE_WRITE_KEY"
                "https://sso-dev.example" -> "d:DEV_WRITE_KEY"
                "https://sso-test.example" -> "t:TEST_WRITE_KEY"
                else -> "t:TEST_WRITE_KEY"
            })
    }

    /**
     * Looked up on every call, so each event reflects whatever ConfigProvider holds when the event
     * is built.
     */
    fun getConfig(): GidConfig {
        return ConfigProvider.current()
    }

    init {
        // An auth URL matching none of the listed hosts takes the else branch and gets the same
        // value as the test host, always prefixed with web_sso:.
        val writeKey = forConfig(config)
        // The key passed to this callback, not writeKey, becomes the client's write key. writeKey
        // itself is still passed to createAnalytics.
        GidSdk.initialize(writeKey) { key, error ->
            if (key != null) {
                analytics = createAnalytics(writeKey, context) {
                    apiHost(config.apiHost())
                    writeKey(key)
                    // A flush threshold of 1 sends each event as soon as it is queued instead of
                    // batching events.
                    flushAt(1)
                    // Uploads go through TextPlainHttpClient, so every batch is posted with a
                    // text/plain content type.
                    httpClient(TextPlainHttpClient())
                }
            } else {
                // When error is null, a generic exception is substituted so the log call always
                // receives a throwable.
                Logger.d("Failed to initialize tracking receiver", error ?: RuntimeException("Invalid tracking receiver settings"))
            }
        }
    }

    /**
     * The event name plus a flat map of string properties for one outgoing event.
     */
    data class EventParams(
        val name: String,
        val params: Map<String, String>,
    )

    /**
     * An unknown label returns false without touching analytics. A known label returns true
     * whether or not analytics has been created yet.
     */
    private fun trackEvent(eventLabel: String, sid: String): Boolean =
        buildEvent(eventLabel, sid)?.let { event ->
                analytics?.s(name = event.name, properties = event.params,  )
                true
        } ?: false

    /**
     * Only the exact labels init, avtorizaciya and authcode produce events; any other label,
     * including a differently cased one, yields null. All three maps share the same keys and
     * differ in event name, event_action and the label-derived values.
     */
    private fun buildEvent(eventLabel: String, sid: String): EventParams? {
        return when(eventLabel) {
            "init" -> {
                // For the label init, event_name becomes auth-button_click-init and event_action
                // is button_click.
                EventParams(
                    "eventAuthFlowStarted",
                    mapOf(
                        "event_category" to "auth",
                        "event_action" to "button_click",
                        "event_label" to eventLabel,
                        "event_name" to "auth-button_click-$eventLabel",
                        "screen_size" to AnalyticsUtils.screenSize(),
                        "event_timestamp" to Clock.timestamp().toString(),
                        "event_timezone" to AnalyticsUtils.timeZone(),
                        "page_url" to getConfig().authUrl(),
                        "screen_name" to "",
                        "event_group" to "event",
                        "event_element_location" to "webview",
                        "touch_point" to "web",
                        "cid" to getConfig().cid(),
                        "session_id" to getConfig().sessionId(),
                        "product_name" to getConfig().productName(),
                        "appmetrica_device_id" to getConfig().deviceId(),
                        "sid" to sid,
                        "sf" to "true",
                        "name" to "eventAuthFlowStarted",
                        "client" to forConfig(getConfig())
                    )
                )
            }
            "avtorizaciya" -> {
                // Here event_name becomes auth-success-avtorizaciya.
                EventParams(
                    "eventAuthTokenReceived",
                    mapOf(
                        "event_category" to "auth",
                        "event_action" to "success",
                        "event_label" to eventLabel,
                        "event_name" to "auth-success-$eventLabel",
                        "screen_size" to AnalyticsUtils.screenSize(),
                        "event_timestamp" to Clock.timestamp().toString(),
                        "event_timezone" to AnalyticsUtils.timeZone(),
                        "page_url" to getConfig().authUrl(),
                        "screen_name" to "",
                        "event_group" to "event",
                        "event_element_location" to "webview",
                        "touch_point" to "web",
                        "cid" to getConfig().cid(),
                        "session_id" to getConfig().sessionId(),
                        "product_name" to getConfig().productName(),
                        "appmetrica_device_id" to getConfig().deviceId(),
                        "sid" to sid,
                        "sf" to "true",
                        "name" to "eventAuthTokenReceived",
                        "client" to forConfig(getConfig())
                    )
                )
            }
            "authcode" -> {
                // Identical to the avtorizaciya case apart from the event name, the name property
                // and the label-derived event_name auth-success-authcode.
                EventParams(
                    "eventAuthCodeReceived",
                    mapOf(
                        "event_category" to "auth",
                        "event_action" to "success",
                        "event_label" to eventLabel,
                        "event_name" to "auth-success-$eventLabel",
                        "screen_size" to AnalyticsUtils.screenSize(),
                        "event_timestamp" to Clock.timestamp().toString(),
                        "event_timezone" to AnalyticsUtils.timeZone(),
                        "page_url" to getConfig().authUrl(),
                        "screen_name" to "",
                        "event_group" to "event",
                        "event_element_location" to "webview",
                        "touch_point" to "web",
                        "cid" to getConfig().cid(),
                        "session_id" to getConfig().sessionId(),
                        "product_name" to getConfig().productName(),
                        "appmetrica_device_id" to getConfig().deviceId(),
                        "sid" to sid,
                        "sf" to "true",
                        "name" to "eventAuthCodeReceived",
                        "client" to forConfig(getConfig())
                    )
                )
            }
            else -> null
        }
    }

    /**
     * Always invokes the callback synchronously with a null error. The Boolean only tells whether
     * the label matched an event.
     */
    override fun onEvent(
        eventLabel: String,
        screenName: String,
        value: String,
        callback: (Boolean, Throwable?) -> Unit
    ) {
        // A missing state entry yields null, which is passed to decrypt unchanged.
        val state = preferences.getString("state",null)
        // When decrypt returns null, the sid property is sent as an empty string.
        val sid = CryptoUtils.decrypt(state) ?: ""
        // The screenName and value parameters are never used; the callback gets the trackEvent
        // result.
        callback(trackEvent(eventLabel, sid), null)
    }

}
