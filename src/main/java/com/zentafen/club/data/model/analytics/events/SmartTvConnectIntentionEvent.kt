/*
 * Analytics event for a smart TV connect intention, with no parameters.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName

class SmartTvConnectIntentionEvent : BaseAnalyticsEvent() {
    override val eventName: String get() = EventName.SMART_TV_CONNECT_INTENTION.title
}
