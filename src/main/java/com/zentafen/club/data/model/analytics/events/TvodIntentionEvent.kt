/*
 * Analytics event for a TVOD intention. The video id may be null and is still added as a
 * VideoIdParam.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.params.VideoIdParam

class TvodIntentionEvent(videoId: Int?) : BaseAnalyticsEvent() {

    init {
        addParam(VideoIdParam(videoId))
    }

    override val eventName: String get() = EventName.TVOD_INTENTION.title
}
