/*
 * Contract for suspend steps that add parameters to an event's bundle.
 */
package com.zentafen.club.data.model.analytics.decorators

import com.zentafen.club.data.model.analytics.events.BaseAnalyticsEvent

interface BaseEventDecorator {
    val type: EventDecoratorType

    suspend fun decorEvent(event: BaseAnalyticsEvent)
}
