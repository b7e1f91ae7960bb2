/*
 * Reports how far a news item was scrolled, as a percent, together with the item's id, using
 * default decorators and targets.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.params.NewsIdParam
import com.zentafen.club.data.model.analytics.params.PercentParam

class NewsScrollEvent(percent: Int, newsId: String) : BaseAnalyticsEvent() {
    override val eventName: String = EventName.NEWS_SCROLL.title

    init {
        addParam(PercentParam(percent))
        addParam(NewsIdParam(newsId))
    }
}
