/*
 * Wraps each stream of a playlist into a SourceInfo tagged with a video type. All entries from one
 * call share the same timestamp delta, time zone delta and initial bitrate. The three functions
 * differ only in the VideoType they assign.
 */
package ru.welsavia.channelone.tv1player.player.model.mapper

import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.player.model.Stream
import ru.welsavia.channelone.tv1player.player.model.VideoType

internal object StreamDataMapper {
    fun mapMpdpUrls(
        mpdpUrls: List<Stream>,
        timestampDelta: Long,
        timeZoneDelta: Long,
        initialBitrate: Int,
    ): List<SourceInfo> =
        mpdpUrls
            .filter { url -> url.url.isNotEmpty() }
            .map { stream -> SourceInfo(VideoType.MPDP, stream, timestampDelta, timeZoneDelta, initialBitrate) }

    fun mapMpdUrls(
        mpdUrls: List<Stream>,
        timestampDelta: Long,
        timeZoneDelta: Long,
        initialBitrate: Int,
    ): List<SourceInfo> =
        mpdUrls
            .filter { url -> url.url.isNotEmpty() }
            .map { stream -> SourceInfo(VideoType.MPD, stream, timestampDelta, timeZoneDelta, initialBitrate) }

    fun mapHlsUrls(
        hlsUrls: List<Stream>,
        timestampDelta: Long,
        timeZoneDelta: Long,
        initialBitrate: Int,
    ): List<SourceInfo> =
        hlsUrls
            .filter { url -> url.url.isNotEmpty() }
            .map { stream -> SourceInfo(VideoType.HLS, stream, timestampDelta, timeZoneDelta, initialBitrate) }
}
