/*
 * Personal data save event with no own parameters and all defaults.
 */
package com.zentafen.club.data.model.analytics.events

import com.zentafen.club.data.model.analytics.EventName

class SavePersonalDataEvent : BaseAnalyticsEvent() {
    override val eventName: String = EventName.PERSONAL_DATA.title
}
