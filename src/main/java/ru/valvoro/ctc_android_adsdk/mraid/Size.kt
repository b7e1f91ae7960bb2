/*
 * Width and height, in view pixels, sent to the MRAID script.
 */
package ru.valvoro.ctc_android_adsdk.mraid

data class Size(val width: Int, val height: Int)
