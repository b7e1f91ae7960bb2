/*
 * Analytics parameter passing the nullable hasSubscription flag unchanged as a Boolean under
 * SUBSCRIPTION_STATUS.
 */
package com.zentafen.club.data.model.analytics.params

class SubscriptionStatusParam(hasSubscription: Boolean?) : BaseAnalyticsParam<Boolean?>(hasSubscription) {
    private val name: EventParamTitle = EventParamTitle.SUBSCRIPTION_STATUS

    override val paramTitle: EventParamTitle
        get() = name
}
