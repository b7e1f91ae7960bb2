/*
 * App start event sent only to Timber and AppMetrica instead of the base class's four targets,
 * keeping the default GLOBAL decorator.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.AnalyticsType
import com.zentafen.club.data.model.analytics.EventName

class AppStartEvent : BaseAnalyticsEvent() {
    override val eventName: String = EventName.APP_START.title

    override val types: List<AnalyticsType> =
        listOf(AnalyticsType.TIMBER, AnalyticsType.APP_METRICA)
}
