/*
 * Custom error event carrying the error text, which may be null.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.decorators.EventDecoratorType
import com.zentafen.club.data.model.analytics.params.ErrorTextParam

class ErrorEvent(text: String?) : BaseAnalyticsEvent() {

    override val eventName: String = EventName.ERROR_CUSTOM.title

    /**
     * Adds CURRENT_SCREEN so the report also records the screen shown when it was decorated.
     */
    override val decorators: List<EventDecoratorType> =
        listOf(EventDecoratorType.GLOBAL, EventDecoratorType.CURRENT_SCREEN)

    init {
        addParam(ErrorTextParam(text))
    }
}
