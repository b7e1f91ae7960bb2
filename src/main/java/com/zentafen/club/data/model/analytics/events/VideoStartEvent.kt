/*
 * Analytics event for starting a video, with the same fields as VideoOpenEvent except that absent
 * ones are dropped.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.params.AnalyticsVideoType
import com.zentafen.club.data.model.analytics.params.ChannelIdParam
import com.zentafen.club.data.model.analytics.params.DurationParam
import com.zentafen.club.data.model.analytics.params.IsPaidParam
import com.zentafen.club.data.model.analytics.params.VideoIdParam
import com.zentafen.club.data.model.analytics.params.VideoTypeParam

class VideoStartEvent(
    type: AnalyticsVideoType,
    duration: Long?,
    channelId: Int?,
    paid: Boolean,
    videoId: Int
) : BaseAnalyticsEvent() {

    init {
        addParam(VideoTypeParam(type))
        // Unlike VideoOpenEvent, a null channelId adds no ChannelIdParam at all, so the event
        // lacks that parameter.
        channelId?.let { addParam(ChannelIdParam(it)) }
        addParam(IsPaidParam(paid))
        addParam(VideoIdParam(videoId))
        // The same rule holds for duration. For example, duration = null and channelId = 5 give
        // four params: type, channel, paid and id.
        duration?.let { addParam(DurationParam(it)) }
    }

    override val eventName: String get() = EventName.VIDEO_START.title
}
