/*
 * Holds tracking settings parsed by Gson; every parameter has a default, so a no-arg constructor
 * exists and omitted keys keep these defaults.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

import ru.welsavia.channelone.tv1player.util.DefaultValues

data class Tracking(
    @SerializedName("events") val events: Events? = null,
    @SerializedName("heartbeat_period_sec") val heartbeatPeriodSec: Int = 0,
    @SerializedName("heartbeat_tns_period_sec") val heartbeatTnsPeriodSec: Int = 0,
    @SerializedName("ad_tracking_failed_sending_frequency")
    val adTrackingFailedSendingFrequency: Int? = DefaultValues.AD_TRACKING_FAILED_SENDING_FREQUENCY
)
