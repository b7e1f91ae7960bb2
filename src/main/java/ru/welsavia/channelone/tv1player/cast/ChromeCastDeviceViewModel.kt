package ru.welsavia.channelone.tv1player.cast

/** A cast receiver found on the network, as the device dialog lists it. */
data class ChromeCastDeviceViewModel(val id: String, val name: String)
