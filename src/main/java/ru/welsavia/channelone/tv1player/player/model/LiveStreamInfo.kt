/*
 * Immutable live stream data: optional country and geo, HLS, MPD and MPDP Stream playlists, two
 * timestamp deltas and a time zone offset.
 */
package ru.welsavia.channelone.tv1player.player.model

data class LiveStreamInfo(
    val country: String?,
    val geo: String?,
    val liveHlsStreamPlaylist: List<Stream>,
    val liveMpdStreamPlaylist: List<Stream>,
    val liveMpdpStreamPlaylist: List<Stream>,
    val hlsTimeStampDeltaMs: Long,
    val dashTimeStampDeltaMs: Long,
    val timeZoneMs: Long
)
