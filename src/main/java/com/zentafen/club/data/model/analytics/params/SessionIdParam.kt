/*
 * Analytics parameter carrying a non-null session id string under SESSION_ID.
 */
package com.zentafen.club.data.model.analytics.params

class SessionIdParam(id: String) : BaseAnalyticsParam<String>(id) {
    private val name: EventParamTitle = EventParamTitle.SESSION_ID

    override val paramTitle: EventParamTitle
        get() = name
}
