package ru.welsavia.channelone.tv1player.api.model

/** Statistics data that an orbit overrides. */
data class OrbitTrackingData(val tnsHeartbeatUrl: String)
