package com.zentafen.club.data.model

import com.google.gson.annotations.SerializedName

/** A broadcast's access check: whether the user may watch its stream, else its trial ([demo]). */
data class CheckedBroadcast(
    @SerializedName("accessible") val isAccessible: Boolean,
    @SerializedName("stream_url") val streamUrl: String?,
    @SerializedName("demo") var demo: DemoSeconds,
)
