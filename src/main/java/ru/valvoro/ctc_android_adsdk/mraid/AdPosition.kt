/*
 * Holds an ad's left and top offsets together with its Size.
 */
package ru.valvoro.ctc_android_adsdk.mraid

data class AdPosition (
    val left: Int,
    val top: Int,
    val size: Size
)
