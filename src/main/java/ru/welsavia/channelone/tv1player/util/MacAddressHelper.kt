/*
 * Reads the hardware address of the wlan0 interface in the background and caches it as a hex
 * string that can then be read synchronously. setupMacAddressString launches a coroutine on the IO
 * dispatcher, and that coroutine stores the result of getMacAddressAsync in mac. macAddress
 * returns an empty string until the coroutine finishes.
 */
package ru.welsavia.channelone.tv1player.util

import java.net.NetworkInterface
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object MacAddressHelper {
    private const val CONSTANT_MAC_DEF = "020000000000"
    private var mac: String = ""

    val macAddress: String
        get() = mac

    /**
     * Does nothing once mac is non-empty. Calls made before the first lookup completes each launch
     * their own lookup.
     */
    fun setupMacAddressString() {
        if (mac.isEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                mac = getMacAddressAsync()
            }
        }
    }

    private suspend fun getMacAddressAsync(): String {
        return withContext(Dispatchers.IO) {
            try {
                val all: List<NetworkInterface> =
                    Collections.list(NetworkInterface.getNetworkInterfaces())
                for (nif in all) {
                    if (nif.name.lowercase() == "wlan0") {
                        // Each byte becomes two uppercase hex digits with no separator, so six
                        // bytes give 12 characters. A null hardware address, a missing wlan0, or
                        // any exception all return CONSTANT_MAC_DEF.
                        val macBytes = nif.hardwareAddress ?: return@withContext CONSTANT_MAC_DEF

                        return@withContext macBytes.joinToString("") { String.format("%02X", it) }
                    }
                }
            } catch (e: Exception) {
                Loggi.w("GET_MAC_ERROR", e)
            }
            return@withContext CONSTANT_MAC_DEF
        }
    }
}
