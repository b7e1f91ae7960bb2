/*
 * Analytics parameter carrying an integer subscription price under SUBSCR_PRICE.
 */
package com.zentafen.club.data.model.analytics.params

class SubscriptionPriceParam(price: Int) : BaseAnalyticsParam<Int>(price) {
    private val name: EventParamTitle = EventParamTitle.SUBSCR_PRICE

    override val paramTitle: EventParamTitle
        get() = name
}
