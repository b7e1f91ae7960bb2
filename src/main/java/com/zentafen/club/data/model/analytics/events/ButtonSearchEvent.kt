/*
 * Search button event whose only own parameter is the given, possibly null, source.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.params.SourceParam

class ButtonSearchEvent(source: String?) : BaseAnalyticsEvent() {
    override val eventName: String = EventName.BUTTON_SEARCH.title

    init {
        addParam(SourceParam(source))
    }
}
