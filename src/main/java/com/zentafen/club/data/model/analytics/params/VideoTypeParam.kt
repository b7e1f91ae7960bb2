/*
 * Analytics parameter sending the title string of an AnalyticsVideoType under TYPE.
 */
package com.zentafen.club.data.model.analytics.params

class VideoTypeParam(type: AnalyticsVideoType) : BaseAnalyticsParam<String>(type.title) {
    private val name: EventParamTitle = EventParamTitle.TYPE

    override val paramTitle: EventParamTitle
        get() = name
}
