package nskobfuscated.heartbeat

import ru.vellanix.playersdk.statistics.dorrara.EventType

/**
 * What a Dorrara heartbeat reports of the content: the viewing session, the event's position and
 * length (seconds), its type, the channel and the programme.
 */
data class HeartbeatParameters(
    val sessionId: String,
    val eventPosition: Long? = null,
    val eventDuration: Long? = null,
    val type: EventType = EventType.UNKNOWN,
    val channelId: Long? = null,
    val programId: Long? = null,
)
