/*
 * Quality buckets for the selected video track.
 */
package ru.vellanix.playersdk.atv.ui

internal enum class VideoQuality {
    UNKNOWN, AUTO, LOW, SD, HD, FHD, UHD
}
