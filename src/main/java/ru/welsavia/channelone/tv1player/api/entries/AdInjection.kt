/*
 * Holds one ad break that Gson fills from begin, end and duration in seconds. It exposes these
 * values in milliseconds and checks whether a millisecond timestamp is inside the break or inside
 * a preload lead before it.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date

data class AdInjection(
    @SerializedName("begin")
    private val _startTimestamp: Double?,
    @SerializedName("end")
    private val _endTimestamp: Double?,
    @SerializedName("duration")
    private var _duration: Double?,
    @SerializedName("scte35_upid")
    var upid: Int?
) {

    /**
     * A null value counts as 0.0. For example, 12.5 seconds becomes 12500 ms, and any fraction of
     * a millisecond is dropped.
     */
    val startTimestampMs get() = (_startTimestamp ?: 0.0).times(1000).toLong()

    val endTimestampMs get() = (_endTimestamp ?: 0.0).times(1000).toLong()

    val durationMs get() = (_duration ?: 0.0).times(1000).toLong()

    fun hasTime(timestamp: Long): Boolean {
        val startTimestampMs = startTimestampMs
        val endTimestampMs = endTimestampMs

        // The range includes the start and excludes the end.
        return timestamp < endTimestampMs && startTimestampMs <= timestamp
    }

    /**
     * Moves the start earlier by preloadBefore. With a start of 10000 and a preloadBefore of 3000,
     * this returns true from 7000 until the end.
     */
    fun itsTimeToPreload(timestamp: Long, preloadBefore: Long): Boolean {
        val startToFetchTimestampMs = startTimestampMs - preloadBefore

        return (startToFetchTimestampMs <= timestamp && timestamp < endTimestampMs)
    }

    override fun toString(): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")

        return "AdInjection(" +
            "startTimestampMs=${simpleDateFormat.format(Date(startTimestampMs))}, " +
            "endTimestampMs=${simpleDateFormat.format(Date(endTimestampMs))}, " +
            "durationMs=${durationMs}" +
            ")"
    }

}
