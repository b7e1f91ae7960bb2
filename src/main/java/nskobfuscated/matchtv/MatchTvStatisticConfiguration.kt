package nskobfuscated.matchtv

/**
 * Where and as whom the Match TV statistics are sent: the view, heartbeat and event addresses,
 * the signed-in user, the viewing session and the device.
 */
class MatchTvStatisticConfiguration(
    private val viewUrl: String,
    private val heartbeatUrl: String,
    private val eventUrl: String,
    private val userId: String?,
    private val sessionId: String,
    private val deviceId: String,
    private val broadcastId: String = sessionId,
    private val productId: String? = null,
    private val appId: String? = null,
) {
    fun viewUrl() = viewUrl
    fun heartbeatUrl() = heartbeatUrl
    fun eventUrl() = eventUrl
    fun userId() = userId
    fun sessionId() = sessionId
    fun deviceId() = deviceId
    fun broadcastId() = broadcastId
    fun productId() = productId
    fun appId() = appId
}
