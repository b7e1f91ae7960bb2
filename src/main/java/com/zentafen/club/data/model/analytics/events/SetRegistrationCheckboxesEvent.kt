/*
 * Registration checkbox event sending the given count as a terms type parameter, plus GLOBAL and
 * CURRENT_SCREEN decoration.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.decorators.EventDecoratorType
import com.zentafen.club.data.model.analytics.params.TermsTypeParam

class SetRegistrationCheckboxesEvent(count: Int): BaseAnalyticsEvent() {
    override val eventName: String = EventName.CHECKBOX_REGISTRATION.title

    override val decorators: List<EventDecoratorType> =
        listOf(EventDecoratorType.GLOBAL, EventDecoratorType.CURRENT_SCREEN)

    init {
        // The count is not checked here, so zero or negative values reach the parameter as given.
        addParam(TermsTypeParam(count))
    }
}
