/*
 * Turns a LiveStreamInfo into an ordered queue of playable sources and hands them out one at a
 * time, allowing retries per URL. The queue is built once, at construction. The format order is
 * the first geo-specific order whose geo list contains the stream's geo, or else the main order,
 * and each format's playlist is mapped to SourceInfo entries in that order. Callers should check
 * isUrlsQueueEmpty before calling getActualStreamData, because that method throws when the queue
 * is empty. isNeedDrmInfo inspects the head entry, which is the one the next call returns.
 */
package ru.welsavia.channelone.tv1player.player

import java.util.LinkedList

import ru.welsavia.channelone.tv1player.api.model.SrcOrder
import ru.welsavia.channelone.tv1player.exceptions.EmptyUrlsQueueException
import ru.welsavia.channelone.tv1player.player.model.LiveStreamInfo
import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.player.model.VideoType
import ru.welsavia.channelone.tv1player.player.model.mapper.StreamDataMapper
import ru.welsavia.channelone.tv1player.util.Loggi

/**
 * A maxTriesForOneUrl of 1 or less means each URL is returned once. initialBitrate is passed into
 * every mapped source.
 */
class LiveStreamInfoResolver @JvmOverloads constructor(
    private val liveStreamInfo: LiveStreamInfo,
    private val srcOrder: SrcOrder,
    private val maxTriesForOneUrl: Int = 1,
    private val initialBitrate: Int = Integer.MAX_VALUE
) {

    /**
     * Built eagerly from the constructor arguments and never refilled, so once it is drained the
     * resolver stays empty.
     */
    private val urlsQueue = createStreamUrlsQueue()
    /**
     * Counts how many times the current head has been handed out, starting at 1 for the first
     * hand-out.
     */
    private var currentStreamDataRuns = 1

    fun isUrlsQueueEmpty() = urlsQueue.isEmpty()

    fun isNeedDrmInfo() = urlsQueue.peek()?.videoType == VideoType.MPDP

    fun getActualStreamData(): SourceInfo {
        if (isUrlsQueueEmpty()) {
            throw EmptyUrlsQueueException("Stream error - urls queue is empty")
        }

        // Retry the head URL until its tries are used up, then drop it from the queue
        val actualLiveStreamData = if (currentStreamDataRuns < maxTriesForOneUrl) {
            // Example with maxTries 3: the first two calls peek while the counter goes 1→2→3, and
            // the third call polls and resets it to 1. So each URL is returned three times and is
            // removed on its last return.
            currentStreamDataRuns++
            urlsQueue.peek()
        } else {
            currentStreamDataRuns = 1
            urlsQueue.poll()
        }

        Loggi.d("Current live stream data is : $actualLiveStreamData")

        // Non-null because emptiness was checked before the peek or poll.
        return actualLiveStreamData!!
    }

    private fun createStreamUrlsQueue(): LinkedList<SourceInfo> {
        val resultQueue: LinkedList<SourceInfo> = LinkedList()

        // The first matching geo entry wins even if later entries also contain the geo. If no
        // entry matches, mainSrcOrder is used.
        val actualSrcOrder: List<VideoType> = srcOrder.geoSrcOrders
            .firstOrNull { liveStreamInfo.geo in it.geo }
            ?.srcOrder
                ?: srcOrder.mainSrcOrder
        // Any format other than MPDP, MPD or HLS is logged and adds no entries. An order listing
        // only such formats leaves the queue empty.
        actualSrcOrder.forEach { videoType ->
            when (videoType) {
                // MPDP and MPD both use the DASH timestamp delta, while HLS uses its own delta.
                // All three share the timezone offset and the initial bitrate.
                VideoType.MPDP ->
                    resultQueue.addAll(
                        StreamDataMapper.mapMpdpUrls(
                            mpdpUrls = liveStreamInfo.liveMpdpStreamPlaylist,
                            timestampDelta = liveStreamInfo.dashTimeStampDeltaMs,
                            timeZoneDelta = liveStreamInfo.timeZoneMs,
                            initialBitrate = initialBitrate
                        )
                    )
                VideoType.MPD ->
                    resultQueue.addAll(
                        StreamDataMapper.mapMpdUrls(
                            mpdUrls = liveStreamInfo.liveMpdStreamPlaylist,
                            timestampDelta = liveStreamInfo.dashTimeStampDeltaMs,
                            timeZoneDelta = liveStreamInfo.timeZoneMs,
                            initialBitrate = initialBitrate
                        )
                    )
                VideoType.HLS ->
                    resultQueue.addAll(
                        StreamDataMapper.mapHlsUrls(
                            hlsUrls = liveStreamInfo.liveHlsStreamPlaylist,
                            timestampDelta = liveStreamInfo.hlsTimeStampDeltaMs,
                            timeZoneDelta = liveStreamInfo.timeZoneMs,
                            initialBitrate = initialBitrate
                        )
                    )
                else -> Loggi.w("Unsupported streaming format")
            }
        }

        return resultQueue
    }
}
