/*
 * Video quality choices: UNKNOWN, AUTO, then tiers ascending from LOW to UHD.
 */
package ru.vellanix.playersdk.ui

enum class VideoQuality {
    UNKNOWN,
    AUTO,
    LOW,
    SD,
    HD,
    FHD,
    UHD
}
