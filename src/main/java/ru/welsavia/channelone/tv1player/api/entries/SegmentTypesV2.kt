/*
 * Gson maps lists of segment type names, grouped as video, audio, caption, mixed and other, from
 * their snake_case keys; each list stays null if its key is absent.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class SegmentTypesV2(
    @SerializedName("video_segment_types")
    val videoSegmentTypes: List<String>?,

    @SerializedName("audio_segment_types")
    val audioSegmentTypes: List<String>?,

    @SerializedName("caption_segment_types")
    val captionSegmentTypes: List<String>?,

    @SerializedName("mixed_segment_types")
    val mixedSegmentTypes: List<String>?,

    @SerializedName("other_segment_types")
    val otherSegmentTypes: List<String>?
)
