/*
 * Slider scroll event with no own parameters; its only extra data comes from the GLOBAL and
 * CURRENT_SCREEN decorators.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.decorators.EventDecoratorType

class MatchScrollEvent : BaseAnalyticsEvent() {
    override val eventName: String = EventName.SLIDER_SCROLL.title

    override val decorators: List<EventDecoratorType> =
        listOf(EventDecoratorType.GLOBAL, EventDecoratorType.CURRENT_SCREEN)
}
