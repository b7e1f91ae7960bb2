/*
 * Analytics event for viewing a subscription, carrying its id and active flag as parameters.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.params.SubscriptionActiveParam
import com.zentafen.club.data.model.analytics.params.SubscriptionIdParam

class SubscriptionViewedEvent(
    private val screenName: String,
    subscriptionId: Int,
    isActive: Boolean,
) : BaseAnalyticsEvent() {

    init {
        addParam(SubscriptionIdParam(subscriptionId))
        addParam(SubscriptionActiveParam(isActive))
    }

    /**
     * The screen name is appended straight onto the base title instead of being a parameter, so
     * each screen gives a distinct event name.
     */
    override val eventName: String get() = EventName.SUBSCR_TYPE_VIEW.title + screenName
}
