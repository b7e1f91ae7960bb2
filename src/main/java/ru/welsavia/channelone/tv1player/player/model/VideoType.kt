package ru.welsavia.channelone.tv1player.player.model

/** Stream formats of the source order: DASH with DRM (MPDP), DASH, HLS. */
enum class VideoType {
    MPDP,
    MPD,
    HLS,
    UNKNOWN
}
