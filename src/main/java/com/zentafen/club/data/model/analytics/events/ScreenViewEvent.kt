/*
 * Screen appearance event carrying both the given source and screen, each possibly null, with
 * default GLOBAL decoration only.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.params.ScreenParam
import com.zentafen.club.data.model.analytics.params.SourceParam

class ScreenViewEvent(source: String?, screen: String?) : BaseAnalyticsEvent() {
    override val eventName: String = EventName.SCREEN_APPEAR.title

    init {
        addParam(SourceParam(source))
        addParam(ScreenParam(screen))
    }

}
