/*
 * Turns the IPv4 address reported by the current Wi-Fi connection into an InetAddress. It starts
 * from a fixed default, which is returned if building the address throws UnknownHostException.
 */
package ru.welsavia.channelone.tv1player.util

import android.net.wifi.WifiManager
import java.net.InetAddress
import java.net.UnknownHostException

object NetworkUtils {
    const val USER_AGENT_HEADER = "User-Agent"

    fun getDeviceIpAddress(wifi: WifiManager): InetAddress {
        var result: InetAddress = InetAddress.getByName("10.0.0.2")
        try {
            val actualConnectedWifiInfo = wifi.connectionInfo
            val wifiIpAddress = actualConnectedWifiInfo.ipAddress

            // The Wi-Fi IP address is an int with the lowest byte first
            val byteIP = byteArrayOf(
                (wifiIpAddress and 0xFF).toByte(),
                (wifiIpAddress shr 8 and 0xFF).toByte(),
                (wifiIpAddress shr 16 and 0xFF).toByte(),
                (wifiIpAddress shr 24 and 0xFF).toByte(),
            )
            // For example, an ipAddress of 0x0100A8C0 splits into the bytes C0, A8, 00 and 01,
            // which gives 192.168.0.1.
            result = InetAddress.getByAddress(byteIP)
        } catch (uhe: UnknownHostException) {
            uhe.printStackTrace()
        }
        return result
    }
}
