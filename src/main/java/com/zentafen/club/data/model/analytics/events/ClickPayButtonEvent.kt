/*
 * Pay button click: the screen name is appended to the event name, giving one event name per
 * screen, with the price as a parameter.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.params.SubscriptionPriceParam

class ClickPayButtonEvent(
    private val screenName: String,
    price: Int
) : BaseAnalyticsEvent() {
    override val eventName: String = EventName.CLICK_PAY_BUTTON.title + screenName

    init {
        addParam(SubscriptionPriceParam(price))
    }
}
