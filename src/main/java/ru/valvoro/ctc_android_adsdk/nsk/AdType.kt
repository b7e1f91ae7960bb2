/*
 * Enumerates the three ad placements a settings object can request.
 */
package ru.valvoro.ctc_android_adsdk.nsk

enum class AdType {
    PREROLL,
    MIDROLL,
    PAUSEROLL
}
