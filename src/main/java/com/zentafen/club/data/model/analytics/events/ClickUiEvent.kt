/*
 * UI click event named by appending the screen name to the CLICK_UI title.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName
import com.zentafen.club.data.model.analytics.params.SubscriptionIdParam
import com.zentafen.club.data.model.analytics.params.UiTypeParam

class ClickUiEvent(private val screenName: String,
                   uiType: String,
                   subscriptionId: Int? = null) : BaseAnalyticsEvent() {
    override val eventName: String = EventName.CLICK_UI.title + screenName

    init {
        // Subscription id defaults to null and is still passed to addParam; only the UI type is
        // required.
        addParam(SubscriptionIdParam(subscriptionId))
        addParam(UiTypeParam(uiType))
    }
}
