/*
 * Sign-in event with no own parameters and all defaults.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName

class SignInEvent : BaseAnalyticsEvent() {
    override val eventName: String = EventName.SIGN_IN.title
}
