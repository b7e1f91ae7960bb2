/*
 * Analytics event marking a successful registration.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.decorators.EventDecoratorType

class SuccessRegistrationEvent : BaseAnalyticsEvent() {

    /**
     * Returns the inherited list unchanged, so the decorators are whatever the base class
     * provides.
     */
    override val decorators: List<EventDecoratorType>
        get() = super.decorators

    override val eventName: String get() = EventName.SUCCESS_REGISTRATION.title
}
