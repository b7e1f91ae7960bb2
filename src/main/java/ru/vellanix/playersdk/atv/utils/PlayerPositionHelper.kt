/*
 * Converts between the positions ExoPlayer reports for an HLS stream and actual positions read
 * from numbers in the segment URLs. When the manifest object changes, the media playlist is
 * scanned, and every segment where URL time stops advancing in step with the playlist start time
 * is recorded. The three public conversions then shift values by the offset of the nearest
 * recorded point. Rebuilds run on timeline changes and are checked on each conversion; they run
 * off-thread for playlists above 650 segments, and conversions wait for them to finish.
 */
package ru.vellanix.playersdk.atv.utils

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

private const val SLASH_CHAR = '/'
private const val QUERY_START_CHAR = '?'

private const val MIN_SEGMENT_COUNT_FOR_BACKGROUND = 650

private const val NO_TIME = -1L

internal class PlayerPositionHelper(private val player: Player) {
    private val backgroundWorkScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Rebuilds without waiting so this callback never blocks on a large playlist; the next
     * conversion joins the job instead.
     */
    private val playerListener = object : Player.Listener {
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            updatePlaylistPositionInconsistencies(waitUpdate = false)
        }
    }

    /**
     * Points in segment order where actual time stops matching player time, each with the offset
     * that holds until the next point; empty means the two timelines agree.
     */
    private val inconsistencies = ArrayList<PositionInconsistency>()

    @Volatile
    private var updateInconsistenciesJob: Job? = null

    /**
     * Compared by equality with the current manifest so an unchanged manifest skips the rebuild; a
     * non-HLS manifest is seen as null, which leaves the list empty.
     */
    @Volatile
    private var lastManifest: Any? = null

    init {
        player.addListener(playerListener)
    }

    fun release() {
        player.removeListener(playerListener)
        backgroundWorkScope.cancel()
        updateInconsistenciesJob = null
    }

    /**
     * Adds the offset of the last point at or below the input. With the point (18000, 35000),
     * 20000 gives 35000 + 2000 = 37000, while 10000 comes before every point and is returned
     * unchanged. Values below 1 are returned as they are, without a rebuild.
     */
    fun toActualPosition(playerPositionMs: Long): Long {
        if (playerPositionMs < 1L) {
            return playerPositionMs
        }

        updatePlaylistPositionInconsistencies()

        var inconsistency: PositionInconsistency? = null
        val iterator = inconsistencies.listIterator(inconsistencies.size)
        while (iterator.hasPrevious()) {
            val item = iterator.previous()
            if (item.playerPositionMs <= playerPositionMs) {
                inconsistency = item
                break
            }
        }

        return if (inconsistency == null) {
            playerPositionMs
        } else {
            inconsistency.actualPositionMs + (playerPositionMs - inconsistency.playerPositionMs)
        }
    }

    /**
     * The base point is the last one whose actual position is strictly below the input, or (0, 0)
     * if there is none. An input that falls in actual time with no matching player time clamps to
     * the next point's player position. With the point (18000, 35000), 30000 returns 18000 and
     * 36000 returns 18000 + 1000 = 19000. When index stays -1, the first point serves as the next
     * one.
     */
    fun toPlayerPosition(actualPositionMs: Long): Long {
        if (actualPositionMs < 1L) {
            return actualPositionMs
        }

        updatePlaylistPositionInconsistencies()

        if (inconsistencies.isEmpty()) {
            return actualPositionMs
        }

        var index = -1
        val iterator = inconsistencies.listIterator(inconsistencies.size)
        while (iterator.hasPrevious()) {
            if (iterator.previous().actualPositionMs < actualPositionMs) {
                index = iterator.nextIndex()
                break
            }
        }

        var inconsistencyPlayerPositionMs = 0L
        var inconsistencyActualPositionMs = 0L
        if (index >= 0) {
            val inconsistency = inconsistencies[index]
            inconsistencyPlayerPositionMs = inconsistency.playerPositionMs
            inconsistencyActualPositionMs = inconsistency.actualPositionMs
        }

        // If there is a next inconsistency and the actual position reaches it,
        // the player position of the next inconsistency is used.
        if (index < inconsistencies.lastIndex) {
            val nextInconsistency = inconsistencies[index + 1]
            if (actualPositionMs >= nextInconsistency.playerPositionMs + (inconsistencyActualPositionMs - inconsistencyPlayerPositionMs)) {
                return nextInconsistency.playerPositionMs
            }
        }

        return inconsistencyPlayerPositionMs + (actualPositionMs - inconsistencyActualPositionMs)
    }

    /**
     * Adds the offset of the last point, which covers the end of the playlist: with (18000,
     * 35000), a duration of 24000 becomes 41000. Durations of zero or below stay unchanged.
     */
    fun toActualDuration(durationMs: Long): Long {
        updatePlaylistPositionInconsistencies()

        var actualTime = durationMs
        if (durationMs > 0 && inconsistencies.isNotEmpty()) {
            val inconsistency = inconsistencies.last()
            actualTime += inconsistency.actualPositionMs - inconsistency.playerPositionMs
        }

        return actualTime
    }

    /**
     * Does nothing while the manifest equals lastManifest. A running background job is joined
     * first, and then the manifest is compared again, because that job may already have built the
     * list for it.
     */
    private fun updatePlaylistPositionInconsistencies(waitUpdate: Boolean = true) {
        val manifest = player.currentManifest as? HlsManifest
        if (lastManifest == manifest) {
            return
        }

        val existJob = updateInconsistenciesJob
        if (existJob != null) {
            runBlocking {
                existJob.join()
            }
        }

        if (lastManifest == manifest) {
            return
        }

        val segments = manifest?.mediaPlaylist?.segments

        // The list, lastManifest and the job reference are all updated inside
        // synchronized(inconsistencies), so a caller that joins the job sees a finished list; with
        // waitUpdate the caller blocks until then.
        if (segments != null && segments.size > MIN_SEGMENT_COUNT_FOR_BACKGROUND) {
            updateInconsistenciesJob = backgroundWorkScope.launch {
                synchronized(inconsistencies) {
                    resolvePositionInconsistencies(segments, inconsistencies)
                    lastManifest = manifest
                    updateInconsistenciesJob = null
                }
            }

            if (waitUpdate) {
                runBlocking {
                    updateInconsistenciesJob?.join()
                }
            }
        } else {
            resolvePositionInconsistencies(segments, inconsistencies)
            lastManifest = manifest
        }
    }

    /**
     * Actual time is a segment's URL position minus the first segment's; player time is its
     * relative start. A point is added wherever actual time minus the running offset differs from
     * player time. Example: URL positions 5000, 11000, 17000, 40000 with starts 0, 6000, 12000,
     * 18000 ms give actual times 0, 6000, 12000, 35000, so only (18000, 35000) is added, with
     * offset 17000. Fewer than two segments leave the list empty.
     */
    private fun resolvePositionInconsistencies(
        segments: List<HlsMediaPlaylist.Segment>?,
        inconsistencies: MutableList<PositionInconsistency>
    ) {
        inconsistencies.clear()

        if (segments == null || segments.size < 2) {
            return
        }

        // NO_TIME marks that no first segment position has been read yet.
        var firstPositionOfSegmentMs = NO_TIME
        var diffBetweenPlayerAndRealPositions = 0L

        for (segment in segments) {
            val segmentActualPositionMs = getSegmentActualPositionMs(segment)
            if (segmentActualPositionMs == NO_TIME) {
                // We were unable to extract all information so we can not use result.
                inconsistencies.clear()
                return
            }

            val realPositionOfSegmentMs: Long

            if (firstPositionOfSegmentMs == NO_TIME) {
                firstPositionOfSegmentMs = segmentActualPositionMs
                realPositionOfSegmentMs = 0L
            } else {
                realPositionOfSegmentMs = segmentActualPositionMs - firstPositionOfSegmentMs
            }

            val playerPositionOfSegmentMs = TimeUnit.MICROSECONDS.toMillis(segment.relativeStartTimeUs)

            if (realPositionOfSegmentMs - diffBetweenPlayerAndRealPositions != playerPositionOfSegmentMs) {
                inconsistencies.add(PositionInconsistency(playerPositionOfSegmentMs, realPositionOfSegmentMs))
                // If positions are inconsistent, the order of diffBetweenPlayerAndRealPositions and
                // playerPositionOfSegment in the calculation must be maintained.
                diffBetweenPlayerAndRealPositions = realPositionOfSegmentMs - playerPositionOfSegmentMs
            }
        }
    }

    /**
     * Reads the number between the last slash and the ".ts" that comes before any query; if that
     * fails, the result is NO_TIME, which empties the whole list. If more path follows ".ts", a
     * positive minutes part followed by a numeric part is added unchanged, so "a/100.ts/2/7" gives
     * 102. An exception at a later step keeps the value read so far.
     */
    private fun getSegmentActualPositionMs(segment: HlsMediaPlaylist.Segment): Long {
        var timeMs = NO_TIME

        try {
            // URI is "path_separated_by_dot_and_slash/cdn_path/actual_position.ts?domain=cdn_domain",
            // for example "host.example/cdn/12345.ts?domain=cdn.example".
            val url = segment.url

            val questionMarkIndex = url.lastIndexOf(QUERY_START_CHAR)
            val endLastUrlPartIndex = if (questionMarkIndex == -1) {
                url.lastIndex
            } else {
                questionMarkIndex - 1
            }

            val tsMarkIndex = url.lastIndexOf(".ts", endLastUrlPartIndex)
            if (tsMarkIndex == -1) {
                return timeMs
            }

            val positionStartIndex = url.lastIndexOf(SLASH_CHAR, tsMarkIndex)
            if (positionStartIndex == -1) {
                return timeMs
            }

            timeMs = url.substring(positionStartIndex + 1, tsMarkIndex).toLong()

            var minutesStartIndex = url.indexOf(SLASH_CHAR, tsMarkIndex + 1)
            if (minutesStartIndex == -1 || minutesStartIndex >= endLastUrlPartIndex) {
                return timeMs
            }

            // +1 for move index to the next symbol after SLASH_CHAR.
            minutesStartIndex += 1

            var fraqTimeStartIndex = url.indexOf(SLASH_CHAR, minutesStartIndex)
            if (fraqTimeStartIndex == -1 || fraqTimeStartIndex >= endLastUrlPartIndex) {
                return timeMs
            }

            var fraqTimeEndIndex = fraqTimeStartIndex + 1
            fraqTimeEndIndex = url.indexOf(SLASH_CHAR, fraqTimeEndIndex)

            if (fraqTimeEndIndex == -1) {
                // Set as the last symbol before "?domain".
                fraqTimeEndIndex = endLastUrlPartIndex + 1
            }

            val minutes = url.substring(minutesStartIndex, fraqTimeStartIndex).toLong()
            if (minutes <= 0) {
                return timeMs
            }

            fraqTimeStartIndex += 1

            // The value is only validated; a non-numeric part leaves the position without the added minutes.
            val fraqTimeString = url.substring(fraqTimeStartIndex, fraqTimeEndIndex)
            fraqTimeString.toLong()

            timeMs += minutes
        } catch (unused: Throwable) {
        }

        return timeMs
    }
}
