package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName

/**
 * Carries only the global parameters.
 */
class FirstOpenEvent : BaseAnalyticsEvent() {
    override val eventName: String = EventName.FIRST_OPEN.title
}
