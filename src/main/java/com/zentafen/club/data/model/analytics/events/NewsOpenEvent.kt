/*
 * News open event carrying the opened item's id, sent with default decorators and targets.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.params.NewsIdParam

class NewsOpenEvent(id: String): BaseAnalyticsEvent() {
    override val eventName: String = EventName.NEWS_OPEN.title

    init {
        addParam(NewsIdParam(id))
    }
}
