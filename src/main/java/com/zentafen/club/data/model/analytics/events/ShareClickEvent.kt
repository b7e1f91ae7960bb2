/*
 * Share click event whose source, unlike ButtonSearchEvent's, must be non-null; it uses default
 * decoration.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.params.SourceParam

class ShareClickEvent(source: String) : BaseAnalyticsEvent() {
    override val eventName: String = EventName.SHARE_CLICK.title

    init {
        addParam(SourceParam(source))
    }
}
