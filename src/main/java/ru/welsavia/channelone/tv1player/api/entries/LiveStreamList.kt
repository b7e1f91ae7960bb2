package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/** Answer of the streams API: stream URLs by format, the viewer's geo and the timestamp deltas (sec). */
data class LiveStreamList(
    @SerializedName("hls") private val hls: List<String?>?,
    @SerializedName("mpd") private val mpd: List<String?>?,
    @SerializedName("mpdp") private val mpdp: List<String?>?,
    @SerializedName("country") private val country: String?,
    @SerializedName("geo") private val geo: String?,
    @SerializedName("hls_timestamp_delta") private val hlsTimeStampDelta: Long?,
    @SerializedName("dash_timestamp_delta") private val dashTimeStampDelta: Long?,
    @SerializedName("client_timezone_delta") private val clientTimezoneDelta: Long?
) {
    fun getHls() = hls
    fun getMpd() = mpd
    fun getMpdp() = mpdp
    fun getCountry() = country
    fun getGeo() = geo
    fun getHlsTimeStampDelta() = hlsTimeStampDelta
    fun getDashTimeStampDelta() = dashTimeStampDelta
    fun getClientTimezoneDelta() = clientTimezoneDelta
}

/** Answer of the HLS session API: the token added to stream URLs as "s". */
data class LiveStreamSession(@SerializedName("session") val session: String?)
