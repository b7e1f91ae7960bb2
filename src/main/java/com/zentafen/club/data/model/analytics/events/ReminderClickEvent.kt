/*
 * Subscription reminder click with no own parameters; the GLOBAL and CURRENT_SCREEN decorators
 * supply user, session and screen data.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.decorators.EventDecoratorType

class ReminderClickEvent : BaseAnalyticsEvent() {
    override val eventName: String = EventName.REMINDER_SUBSCRIPTION.title

    override val decorators: List<EventDecoratorType> =
        listOf(EventDecoratorType.GLOBAL, EventDecoratorType.CURRENT_SCREEN)
}
