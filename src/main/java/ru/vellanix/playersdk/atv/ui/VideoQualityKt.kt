/*
 * Sorts the selected video track into a quality bucket by its frame height, then maps each bucket
 * to a drawable, so a track becomes an icon in two steps.
 */
@file:JvmName("VideoQualityKt")

package ru.vellanix.playersdk.atv.ui

import ru.vellanix.playersdk.atv.ExoTrack
import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.Track

internal fun videoQuality(selectedVideoTrack: Track?): VideoQuality {
    // Only ExoTrack exposes a format height. A null track or any other track type falls to the
    // Int.MAX_VALUE sentinel, which yields AUTO.
    val height = if (selectedVideoTrack is ExoTrack) {
        selectedVideoTrack.mediaTrackGroup.getFormat(selectedVideoTrack.trackIndex).height
    } else {
        Int.MAX_VALUE
    }
    // Heights that fall between the bands match nothing. For example, 720 gives HD and 1080 gives
    // FHD, while 600 or 1200 give UNKNOWN.
    return when (height) {
        Int.MAX_VALUE -> VideoQuality.AUTO
        in 324 until 397 -> VideoQuality.LOW
        in 432 until 529 -> VideoQuality.SD
        in 648 until 793 -> VideoQuality.HD
        in 972 until 1189 -> VideoQuality.FHD
        in 1944 until 2377 -> VideoQuality.UHD
        else -> VideoQuality.UNKNOWN
    }
}

internal val VideoQuality.icon: Int
    get() = when (this) {
        VideoQuality.UNKNOWN -> R.drawable.player_sdk_ic_video_quality
        VideoQuality.AUTO -> R.drawable.player_sdk_ic_video_quality_auto
        VideoQuality.LOW -> R.drawable.player_sdk_ic_video_quality_low
        VideoQuality.SD -> R.drawable.player_sdk_ic_video_quality_sd
        VideoQuality.HD -> R.drawable.player_sdk_ic_video_quality_hd
        VideoQuality.FHD -> R.drawable.player_sdk_ic_video_quality_fhd
        VideoQuality.UHD -> R.drawable.player_sdk_ic_video_quality_4k
    }
