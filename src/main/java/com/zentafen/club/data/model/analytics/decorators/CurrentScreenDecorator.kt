/*
 * Adds a source parameter holding the current screen name to an event; events opt in by listing
 * CURRENT_SCREEN among their decorators.
 */
package com.zentafen.club.data.model.analytics.decorators

import com.zentafen.club.data.model.analytics.events.BaseAnalyticsEvent
import com.zentafen.club.data.model.analytics.params.SourceParam
import com.zentafen.club.managers.analytics.AnalyticsAppInfoHelper
import helpers.params.ParamsHelper

class CurrentScreenDecorator(
    private val analyticsAppInfoHelper: AnalyticsAppInfoHelper
) : BaseEventDecorator {

    override val type: EventDecoratorType = EventDecoratorType.CURRENT_SCREEN

    override suspend fun decorEvent(event: BaseAnalyticsEvent) {
        // The screen name is read when the decorator runs, not when the event was constructed.
        ParamsHelper.add(event.eventParams, SourceParam(analyticsAppInfoHelper.screenName))
    }
}
