package nskobfuscated.config

import android.os.Build

/** The settings of the audience measurement (Mediatag): the client's ids, the observer's and the device's. */
class MediatagConfig(val cid: String, val tms: String) {
    var uidc: Int = 0
    var url: String? = null
    var uid: String? = null
    var hid: String? = null
    val os: String = Build.VERSION.RELEASE
    val dvn: String = Build.MANUFACTURER
    val dvm: String = Build.MODEL
}
