package ru.welsavia.channelone.tv1player.cast

import com.thirdegg.chromecast.api.v2.ChromeCasts
import ru.welsavia.channelone.tv1player.api.entries.CafSender

/** Cast receivers on the local network, found through the Chromecast sender library's discovery. */
class ChromeCastService(private val cafSender: CafSender) {

    fun startDiscovery() = ChromeCasts.startDiscovery()

    fun stopDiscovery() = ChromeCasts.stopDiscovery()

    fun getDevices(): ArrayList<ChromeCastDeviceViewModel> =
        ArrayList(ChromeCasts.get().map { ChromeCastDeviceViewModel(it.address, it.title ?: it.name) })

    fun isAvailableDevices(): Boolean = cafSender.appId != null && ChromeCasts.get().isNotEmpty()
}
