package nskobfuscated.share

/** A screen that can be shared: the app's link to it. */
interface ShareableScreen {
    fun deepLink(): String
}
