package com.zentafen.club.data.model

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * A channel's live stream as the access check gives it: the stream and its address, whether the
 * user may watch it (or for how long as a trial), the subscriptions that open it, the player's
 * restrictions, the programme on air, the cameras and the extra audio tracks.
 */
data class ChannelLive(
    @SerializedName("channel_id") val channelId: Int,
    @SerializedName("name") val name: String,
    @SerializedName("stream_url") val streamUrl: String,
    @SerializedName("access") val access: Access,
    @SerializedName("telecast") val telecast: Telecast,
    @SerializedName("stream") val stream: Stream,
    @SerializedName("platform") val platform: VideoPlatform,
    @SerializedName("quality_restrictions") val qualities: List<PlayerQualityRestriction>,
    @SerializedName("feature_restrictions") val subtitles: List<PlayerFeatureRestriction>,
    @SerializedName("schedule") val schedule: Schedule?,
    @SerializedName("cameras") val cameras: List<Camera>,
    @SerializedName("audio_tracks") val audioTracks: List<Track>,
) {
    /** Granted: the stream plays; else a trial of [trialLength] seconds, unless it is over. */
    data class Access(
        @SerializedName("granted") val isGranted: Boolean,
        @SerializedName("trial_over") val isTrialOver: Boolean,
        @SerializedName("trial_seconds") val trialLength: Int,
    )

    data class Telecast(@SerializedName("subscription_ids") val subscriptionIds: List<Int>)

    data class Stream(
        @SerializedName("id") val id: String,
        @SerializedName("title") val title: String?,
        @SerializedName("is_live") val isLive: Boolean,
        @SerializedName("chat_id") val chatId: String?,
    )

    data class Schedule(
        @SerializedName("title") val title: String?,
        @SerializedName("image_url") val imageUrl: String?,
        @SerializedName("age_restriction") val ageRestriction: String?,
        @SerializedName("start_time") val startTime: LocalDateTime?,
        @SerializedName("end_time") val endTime: LocalDateTime?,
    )

    data class Camera(@SerializedName("id") val id: String, @SerializedName("url") val url: String, @SerializedName("title") val title: String)

    data class Track(@SerializedName("name") val name: String, @SerializedName("url") val url: String)

    /** The archive of the time from [start] to [end]: the stream's address with both as epoch seconds. */
    fun timeShiftUrl(start: LocalDateTime, end: LocalDateTime): String {
        val zone = ZoneId.systemDefault()
        val separator = if (streamUrl.contains('?')) '&' else '?'
        return "$streamUrl${separator}start=${start.atZone(zone).toEpochSecond()}&end=${end.atZone(zone).toEpochSecond()}"
    }
}
