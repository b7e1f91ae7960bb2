package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.decorators.EventDecoratorType

/**
 * Records a completed registration with no params of its own.
 */
class SuccessRegistrationEvent : BaseAnalyticsEvent() {

    /**
     * Returns the base decorators unchanged.
     */
    override fun getDecorators(): List<EventDecoratorType> {
        return super.getDecorators()
    }

    override val eventName: String get() = EventName.SUCCESS_REGISTRATION.title
}
