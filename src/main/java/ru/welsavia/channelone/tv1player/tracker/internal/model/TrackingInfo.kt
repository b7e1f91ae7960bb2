/*
 * Holds mapped tracking settings, with NOT_VALID_VALUE (-1) marking an unset period; replaceData
 * hands orbit data to the event lists.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData

data class TrackingInfo(
    val events: EventsInfo,
    val heartbeatPeriodSec: Long,
    val heartbeatTnsPeriodSec: Long,
    val adTrackingFailedSendingFrequency: Int?
) {

    fun replaceData(orbitTrackingData: OrbitTrackingData) {
        events.replaceEventUrls(orbitTrackingData)
    }

    companion object {
        const val NOT_VALID_VALUE = -1L
    }
}
