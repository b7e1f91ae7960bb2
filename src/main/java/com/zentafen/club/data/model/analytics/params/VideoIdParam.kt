/*
 * Analytics parameter carrying a nullable integer video id under VIDEO_ID.
 */
package com.zentafen.club.data.model.analytics.params

class VideoIdParam(id: Int?) : BaseAnalyticsParam<Int?>(id) {
    private val name: EventParamTitle = EventParamTitle.VIDEO_ID

    override val paramTitle: EventParamTitle
        get() = name
}
