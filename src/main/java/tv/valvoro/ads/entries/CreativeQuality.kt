/*
 * Holds optional width, height and bitrate, and any unset value stays null.
 */
package tv.valvoro.ads.entries

data class CreativeQuality(
    val width: Int? = null,
    val height: Int? = null,
    val bitrate: Int? = null
)
