/*
 * Identifies overlay screens; Back handling compares the router's top screen with
 * ADDITIONAL_CONTENT.
 */
package ru.vellanix.playersdk.atv.ui

internal enum class OverlayScreen {
    AUDIO_TRACK_SELECTOR,
    VIDEO_TRACK_N_SPEED_SELECTOR,
    SUBSCRIPTION_PROMOTION,
    ADDITIONAL_CONTENT,
    SIMILAR_CONTENT
}
