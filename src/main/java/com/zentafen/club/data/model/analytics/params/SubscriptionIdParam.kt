/*
 * Analytics parameter sending the subscription id as a string, so a null id becomes "null".
 */
package com.zentafen.club.data.model.analytics.params

class SubscriptionIdParam(id: Int?) : BaseAnalyticsParam<String>(id.toString()) {
    private val name: EventParamTitle = EventParamTitle.SUBSCRIPTION_ID

    override val paramTitle: EventParamTitle
        get() = name
}
