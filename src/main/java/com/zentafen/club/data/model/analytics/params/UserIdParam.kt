/*
 * Analytics parameter carrying a nullable user id string under USER_ID.
 */
package com.zentafen.club.data.model.analytics.params

class UserIdParam(id: String?) : BaseAnalyticsParam<String?>(id) {
    private val name: EventParamTitle = EventParamTitle.USER_ID

    override val paramTitle: EventParamTitle
        get() = name
}
