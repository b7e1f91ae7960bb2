/*
 * Groups three millisecond timeouts, each defaulting to 10000 when omitted.
 */
package tv.valvoro.ads.entries

data class ConnectionTimeouts(
    val connectTimeoutMs: Int = 10000,
    val writeTimeoutMs: Int = 10000,
    val readTimeoutMs: Int = 10000
)
