/*
 * Analytics parameter carrying a nullable screen name under the SCREEN title.
 */
package com.zentafen.club.data.model.analytics.params

class ScreenParam(screenName: String?) : BaseAnalyticsParam<String?>(screenName) {
    private val name: EventParamTitle = EventParamTitle.SCREEN

    override val paramTitle: EventParamTitle
        get() = name
}
