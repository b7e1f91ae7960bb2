/*
 * Bundles the inputs for an ad request: identifiers, ad type, device kind and optional extras.
 */
package ru.valvoro.ctc_android_adsdk.nsk

import android.os.Bundle

/**
 * everestSettings has no default, so it must be passed, even as null; lmt defaults to the string
 * "0".
 */
data class NskSettings(
    val bundleId: String,
    val streamId: String,
    val adType: AdType,
    val deviceType: NskDeviceType = NskDeviceType.Mobile,
    val uid: String,
    val huaweiId: String = "",
    val lmt: String = "0",
    val bundle: Bundle? = null,
    val upid: Int? = null,
    val everestSettings: EverestSettings?
)
