package ru.valvoro.models

/**
 * View mode passed to a VPAID creative's initAd.
 */
enum class VPaidViewMode(val value: String) {
    NORMAL("normal"),
    THUMBNAIL("thumbnail"),
    FULLSCREEN("fullscreen")
}
