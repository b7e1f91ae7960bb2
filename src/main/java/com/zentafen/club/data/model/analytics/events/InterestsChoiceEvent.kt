/*
 * Records whether interests were chosen and from which personal data source, plus the current
 * screen through the CURRENT_SCREEN decorator.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.decorators.EventDecoratorType
import com.zentafen.club.data.model.analytics.params.InterestParam
import com.zentafen.club.data.model.analytics.params.PersonalDataSourceParam

class InterestsChoiceEvent(chosen: Boolean, source: PersonalDataSourceParam.PersonalDataSource) : BaseAnalyticsEvent() {
    override val eventName: String = EventName.INTERESTS_CHOICE.title

    override val decorators: List<EventDecoratorType> =
        listOf(EventDecoratorType.GLOBAL, EventDecoratorType.CURRENT_SCREEN)

    init {
        // Added at construction, so both are in the bundle before any decorator receives the
        // event.
        addParam(InterestParam(chosen))
        addParam(PersonalDataSourceParam(source))
    }
}
