/*
 * Analytics event for opening a video, bundling its type, channel, paid flag, id and duration as
 * parameters.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.params.AnalyticsVideoType
import com.zentafen.club.data.model.analytics.params.ChannelIdParam
import com.zentafen.club.data.model.analytics.params.DurationParam
import com.zentafen.club.data.model.analytics.params.IsPaidParam
import com.zentafen.club.data.model.analytics.params.VideoIdParam
import com.zentafen.club.data.model.analytics.params.VideoTypeParam

class VideoOpenEvent(
    type: AnalyticsVideoType,
    duration: Long?,
    channelId: Int?,
    paid: Boolean,
    videoId: Int
) : BaseAnalyticsEvent() {

    /**
     * All five parameters are always added, so a null channelId or duration still gives a
     * parameter holding null, whereas VideoStartEvent skips them. They are added in the order
     * type, channel, paid, id, duration.
     */
    init {
        addParam(VideoTypeParam(type))
        addParam(ChannelIdParam(channelId))
        addParam(IsPaidParam(paid))
        addParam(VideoIdParam(videoId))
        addParam(DurationParam(duration))
    }

    override val eventName: String get() = EventName.VIDEO_OPEN.title
}
