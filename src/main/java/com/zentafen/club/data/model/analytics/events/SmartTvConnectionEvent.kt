/*
 * Analytics event for a smart TV connection. The connection method passed to the constructor is
 * wrapped in SmartTvConnectionParam and added during init.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.params.SmartTvConnectionParam

class SmartTvConnectionEvent(method: SmartTvConnectionParam.SmartTvConnectionType) : BaseAnalyticsEvent() {

    init {
        addParam(SmartTvConnectionParam(method))
    }

    override val eventName: String get() = EventName.SMART_TV_CONNECTION.title
}
