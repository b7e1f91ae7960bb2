/*
 * Groups the data string, a VAST URL and an optional, nullable list of extensions.
 */
package ru.valvoro.ctc_android_adsdk.mraid

import ru.valvoro.models.Extension

class MraidData (
    val data: String,
    val vastUrl: String,
    val extensions: List<Extension>?
)
