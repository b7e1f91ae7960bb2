/*
 * Analytics event for pausing a video, with the same parameters as VideoOpenEvent plus a
 * seconds-consumed value.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.params.AnalyticsVideoType
import com.zentafen.club.data.model.analytics.params.ChannelIdParam
import com.zentafen.club.data.model.analytics.params.DurationParam
import com.zentafen.club.data.model.analytics.params.IsPaidParam
import com.zentafen.club.data.model.analytics.params.SecondConsumedParam
import com.zentafen.club.data.model.analytics.params.VideoIdParam
import com.zentafen.club.data.model.analytics.params.VideoTypeParam

class VideoPauseEvent(
    type: AnalyticsVideoType,
    duration: Long?,
    channelId: Int?,
    paid: Boolean,
    videoId: Int,
    secondConsumed: Long?
) : BaseAnalyticsEvent() {

    /**
     * Every parameter is added even when its value is null, so channel, duration and
     * secondConsumed can all appear as null-valued params. The order matches VideoOpenEvent, with
     * the consumed seconds last.
     */
    init {
        addParam(VideoTypeParam(type))
        addParam(ChannelIdParam(channelId))
        addParam(IsPaidParam(paid))
        addParam(VideoIdParam(videoId))
        addParam(DurationParam(duration))
        addParam(SecondConsumedParam(secondConsumed))
    }

    override val eventName: String get() = EventName.VIDEO_PAUSE.title
}
