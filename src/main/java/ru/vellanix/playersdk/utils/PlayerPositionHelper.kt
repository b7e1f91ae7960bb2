/*
 * Converts positions and durations between the player's HLS timeline and the stream's own
 * timeline, which is read from numbers in segment URLs. A timeline listener rebuilds a list of
 * points where the URL position jumps away from the playlist start times. Each public conversion
 * first makes sure that list matches the current manifest, waiting for a rebuild if one is
 * running. Playlists over 650 segments are processed on a background coroutine that holds the
 * list's lock, while smaller ones are processed on the caller's thread.
 */
package ru.vellanix.playersdk.utils

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit

/**
 * Пересчет позиции и длительности между позицией плеера и реальной позицией HLS потока.
 *
 * Реальная позиция сегмента берется из его URL и сравнивается со временем начала сегмента
 * в плейлисте. Места, где они расходятся, запоминаются и используются для пересчета.
 */
class PlayerPositionHelper(private val player: Player) {

    /**
     * The manifest the current list was built from, compared by equality to skip needless
     * rebuilds; it is written from the background coroutine too.
     */
    @Volatile
    private var lastPlaylist: Any? = null

    /**
     * Set while a background rebuild runs; the job clears it itself when done.
     */
    @Volatile
    private var pendingUpdate: Job? = null

    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Точки расхождения позиции плеера и реальной позиции потока, в миллисекундах.
     */
    private val inconsistencies = ArrayList<PositionInconsistency>()

    /**
     * Passes false so the timeline callback starts a large rebuild without waiting for it.
     */
    private val timelineListener = object : Player.Listener {
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            updatePlaylistPositionInconsistencies(false)
        }
    }

    init {
        player.addListener(timelineListener)
    }

    /**
     * Позиция сегмента по его URL: число из имени файла перед ".ts". Если после имени файла
     * идут еще два сегмента пути, положительное число из первого из них прибавляется к позиции.
     * Возвращает -1, если имя файла не найдено.
     */
    private fun getSegmentPosition(segment: HlsMediaPlaylist.Segment): Long {
        // Holds the last parsed value, so a failure after the file name still returns it: for
        // "a/1200.ts/30/40" the result is 1230, but for "a/1200.ts/30/x" the second parse throws
        // and 1200 is returned.
        var position = -1L
        try {
            val url = segment.url
            val queryStart = url.lastIndexOf('?')
            // The search ends before any query string, so its characters are never parsed.
            val urlEnd = if (queryStart == -1) url.lastIndex else queryStart - 1
            val tsPosition = url.lastIndexOf(".ts", urlEnd)
            if (tsPosition == -1) {
                return -1L
            }
            val nameStart = url.lastIndexOf('/', tsPosition)
            if (nameStart == -1) {
                return -1L
            }
            // A non-numeric name throws here and leaves -1.
            position = url.substring(nameStart + 1, tsPosition).toLong()
            val firstSlash = url.indexOf('/', tsPosition + 1)
            if (firstSlash != -1 && firstSlash < urlEnd) {
                val start = firstSlash + 1
                val secondSlash = url.indexOf('/', start)
                if (secondSlash != -1 && secondSlash < urlEnd) {
                    val nextStart = secondSlash + 1
                    var nextEnd = url.indexOf('/', nextStart)
                    if (nextEnd == -1) {
                        nextEnd = urlEnd + 1
                    }
                    val offset = url.substring(start, secondSlash).toLong()
                    if (offset > 0L) {
                        // следующий сегмент пути тоже должен быть числом
                        url.substring(nextStart, nextEnd).toLong()
                        position += offset
                    }
                }
            }
        } catch (ex: Throwable) {
            // остается последнее вычисленное значение
        }
        return position
    }

    /**
     * Keeps one point per change in the gap between URL position and start time. URL numbers are
     * taken relative to the first segment and compared directly with start times in milliseconds.
     * For URLs 100, 110, 130 with start times 0, 10, 20, the relative positions are 0, 10, 30, so
     * only (20, 30) is added.
     */
    private fun computeInconsistencies(
        segments: List<HlsMediaPlaylist.Segment>?,
        target: MutableList<PositionInconsistency>
    ) {
        // Cleared first, so a null list or one with fewer than two segments leaves no points.
        target.clear()
        segments
            ?.takeIf { it.size >= 2 }
            ?.let {
                var prevOff = 0L
                var prevPos = -1L
                for (segment in segments) {
                    val curPos = getSegmentPosition(segment).let {
                        if (it == -1L) {
                            target.clear()
                            // Leaves the whole function, so one unparsable segment discards every
                            // point.
                            return
                        }
                        if (prevPos == -1L) prevPos = it
                        it - prevPos
                    }
                    val startTime = TimeUnit.MICROSECONDS.toMillis(segment.relativeStartTimeUs)
                    if (curPos - prevOff != startTime) {
                        val nextOff = curPos - startTime
                        target.add(PositionInconsistency(startTime, curPos))
                        prevOff = nextOff
                    }
                }
            }
    }

    /**
     * Checks the manifest, waits for any running job, then checks again, because the finished job
     * may already have handled this same manifest.
     */
    private fun updatePlaylistPositionInconsistencies(waitUpdate: Boolean) {
        val curPlaylist = player.currentManifest as? HlsManifest
        if (lastPlaylist == curPlaylist) {
            return
        }
        pendingUpdate?.apply {
            runBlocking { join() }
        }
        if (lastPlaylist == curPlaylist) {
            return
        }
        // большие плейлисты обрабатываются в фоне
        val segments = curPlaylist
            ?.mediaPlaylist
            ?.segments
            ?.takeIf { it.size > 650 }

        if (segments != null) {
            val next = curPlaylist
            pendingUpdate = coroutineScope.launch {
                // The job writes lastPlaylist only after the list is filled, so a match means the
                // list is complete.
                synchronized(inconsistencies) {
                    computeInconsistencies(segments, inconsistencies)
                    lastPlaylist = next
                    pendingUpdate = null
                }
            }

            // Conversions pass true, so they read the list built for the new manifest.
            if (waitUpdate) {
                runBlocking {
                    pendingUpdate?.join()
                }
            }
        } else {
            // A null manifest reaches here too and empties the list.
            computeInconsistencies(curPlaylist?.mediaPlaylist?.segments, inconsistencies)
            lastPlaylist = curPlaylist
        }
    }

    fun release() {
        player.removeListener(timelineListener)
        coroutineScope.cancel()
        pendingUpdate = null
    }

    /**
     * Adds the last point's offset: with (20, 30), a duration of 100 becomes 110. Non-positive
     * durations are returned unchanged.
     */
    fun toActualDuration(durationMs: Long): Long {
        updatePlaylistPositionInconsistencies(true)
        return durationMs
            .takeIf { it > 0L }
            ?.let {
                inconsistencies
                    .takeIf { it.isNotEmpty() }
                    ?.let {
                        val last = it.last()
                        durationMs + last.actualPosition - last.playerPosition
                    }
            } ?: durationMs
    }

    /**
     * Shifts by the last point at or before the input: with (20, 30), 25 becomes 35 and 15 stays
     * 15. Inputs below 1 are returned without a rebuild.
     */
    fun toActualPosition(playerPositionMs: Long): Long {
        return playerPositionMs
            .takeIf { it >= 1L }
            ?.let {
                updatePlaylistPositionInconsistencies(true)
                inconsistencies
                    .lastOrNull { it.playerPosition <= playerPositionMs }
                    ?.let {
                        it.actualPosition + (playerPositionMs - it.playerPosition)
                    }
                    ?: it
            } ?: playerPositionMs
    }

    /**
     * Reverses toActualPosition. An actual position that falls in the gap skipped by a jump maps
     * to that jump's player position. With (20, 30), actual 25 gives 20, 35 gives 25 and 15 stays
     * 15.
     */
    fun toPlayerPosition(actualPositionMs: Long): Long {
        return actualPositionMs
            .takeIf { it >= 1L }
            ?.let {
                updatePlaylistPositionInconsistencies(true)
                inconsistencies
                    .takeIf { it.isNotEmpty() }
                    ?.let { list ->
                        val index = list.indexOfLast { it.actualPosition < actualPositionMs }
                        // Before the first point, the offset and base are zero, so the input
                        // passes through unchanged.
                        val (offset, position) = index
                            .takeIf { it >= 0 }
                            ?.let { list[index] }
                            ?.let { it.actualPosition to it.playerPosition }
                            ?: (0L to 0L)

                        if (index < list.lastIndex) {
                            val next = list[index + 1]
                            // The right side is where the previous mapping would place the next
                            // point in actual time, so inputs from there up to the next point's
                            // actual position fall inside the jump.
                            if (actualPositionMs >= next.playerPosition + offset - position) {
                                return next.playerPosition
                            }
                        }
                        // output - offset -> input
                        position + (actualPositionMs - offset)
                    }
            } ?: actualPositionMs
    }
}
