package com.zentafen.club.data.model

import com.google.gson.annotations.SerializedName

/** A video checked for playing: its media id, its stream address, age rating and platform. */
data class CheckedVideo(
    @SerializedName("media_id") val mediaId: Int,
    @SerializedName("url") val url: String,
    @SerializedName("pg_rating") val pgRating: String?,
    @SerializedName("video_platform") val videoPlatform: VideoPlatform,
)
