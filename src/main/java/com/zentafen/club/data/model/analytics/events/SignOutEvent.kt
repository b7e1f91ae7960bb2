/*
 * Analytics event for signing out, with no parameters of its own.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName

class SignOutEvent : BaseAnalyticsEvent() {
    override val eventName: String get() = EventName.SIGN_OUT.title
}
