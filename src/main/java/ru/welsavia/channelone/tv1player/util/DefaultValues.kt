/*
 * Holds shared defaults for ads, network and player timeouts, buffering, restriction scheduling
 * and panel hiding. All values except two are compile-time constants. The cookie manager is a
 * mutable global that accepts cookies only from the original server.
 */
package ru.welsavia.channelone.tv1player.util

import java.net.CookieManager
import java.net.CookiePolicy

object DefaultValues {
    /**
     * It is initialised with a bare null, so its type is Nothing? and it can never hold a value.
     */
    val AD_TRACKING_FAILED_SENDING_FREQUENCY = null
    var DEFAULT_COOKIE_MANAGER: CookieManager? = CookieManager().apply { setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER) }
    const val DEFAULT_AD_SCHEDULE_REFRESH_PERIOD = 20000
    const val AD_PREROLLS_TIMEOUT_SEC = 10
    const val PREROLLS_INTERVAL_SEC = 0
    const val DEFAULT_MIDROLL_TIMEOUT = 30000L
    const val PRELOAD_MIDROLL_INTERVAL_SEC = 3
    const val DEFAULT_STREAM_BUFFERING_MARK = -1
    const val DEFAULT_CONNECT_TIMEOUT = 10000
    const val DEFAULT_READ_TIMEOUT = 15000
    const val DEFAULT_VALVORO_MAX_BUFFER_TIME_SIZE = 5000
    const val DEFAULT_VALVORO_MIN_BUFFER_TIME_SIZE = 4000
    const val DEFAULT_VALVORO_BUFFER_FOR_PLAYBACK = 1500
    const val DEFAULT_VALVORO_BUFFER_AFTER_REBUFFER = 3000
    /**
     * The minimum restrictions period, 10,000, is a sixth of the default, 60,000.
     */
    const val MIN_RESTRICTIONS_SCHEDULE_PERIOD = 10_000L
    const val DEFAULT_RESTRICTIONS_SCHEDULE_PERIOD = 60_000L
    const val PLAYER_READ_TIMEOUT_MS = 8_000
    const val PLAYER_CONNECT_TIMEOUT_MS = 8_000
    const val HIDE_PANEL_TIME_IN_MILLIS = 3_000L
}
