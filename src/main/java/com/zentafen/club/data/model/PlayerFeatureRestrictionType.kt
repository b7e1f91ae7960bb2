/*
 * Gson maps each @SerializedName string, such as "timeline_events", to its constant; the constant
 * names themselves are not used in JSON.
 */
package com.zentafen.club.data.model

import com.google.gson.annotations.SerializedName

enum class PlayerFeatureRestrictionType(value: String) {
    @SerializedName("multicam") MULTI_CAM("multicam"),
    @SerializedName("audiotracks") AUDIO_TRACKS("audiotracks"),
    @SerializedName("stats") STATS("stats"),
    @SerializedName("timeline_events") TIMELINE_EVENTS("timeline_events")
}
