/*
 * Player feature kinds for Gson; the wire forms "multicam" and "audiotracks" have no underscore,
 * unlike their constants.
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ApiPlayerFeatureRestrictionType {
    @SerializedName("multicam")
    MULTI_CAM,
    @SerializedName("audiotracks")
    AUDIO_TRACKS,
    @SerializedName("stats")
    STATS,
    @SerializedName("timeline_events")
    TIMELINE_EVENTS
}
