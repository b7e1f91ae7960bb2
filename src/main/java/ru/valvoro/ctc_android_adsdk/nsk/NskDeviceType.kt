/*
 * Models the device kind as two singletons and maps each onto the library's DeviceType.
 */
package ru.valvoro.ctc_android_adsdk.nsk

import nsk.ads.sdk.library.configurator.enums.DeviceType

sealed class NskDeviceType {
    object Mobile : NskDeviceType()
    object Tv : NskDeviceType()
}

fun NskDeviceType.deviceTypeMapper(): DeviceType {
    // Tv takes the else branch and yields stb.
    return if (this is NskDeviceType.Mobile) {
        DeviceType.mobile
    } else {
        DeviceType.stb
    }
}
