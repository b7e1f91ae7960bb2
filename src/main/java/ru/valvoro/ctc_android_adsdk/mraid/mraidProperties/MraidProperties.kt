package ru.valvoro.ctc_android_adsdk.mraid.mraidProperties

/**
 * MRAID container states, named as the creative's script names them (lowercase).
 */
enum class MraidState {
    LOADING, DEFAULT, EXPANDED, RESIZED, HIDDEN;

    override fun toString(): String = name.lowercase()
}

enum class PlacementType {
    INLINE, INTERSTITIAL;

    override fun toString(): String = "'${name.lowercase()}'"
}

/**
 * MRAID orientation properties, written as the JavaScript object the creative reads.
 */
data class AdOrientationProperties(val allowOrientationChange: Boolean = true, val forceOrientation: String = "none") {
    override fun toString(): String =
        "{allowOrientationChange: $allowOrientationChange, forceOrientation: '$forceOrientation'}"
}
