package nskobfuscated.config

/** The settings of the audience measurement (Mediatag): the client's ids and the observer's. */
class MediatagConfig(val cid: String, val tms: String) {
    var uidc: Int = 0
    var url: String? = null
    var uid: String? = null
    var hid: String? = null
}
