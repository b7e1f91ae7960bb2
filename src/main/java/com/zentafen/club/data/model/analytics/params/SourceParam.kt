/*
 * Analytics parameter carrying a nullable source name under the SOURCE title.
 */
package com.zentafen.club.data.model.analytics.params

class SourceParam(sourceName: String?) : BaseAnalyticsParam<String?>(sourceName) {
    private val name: EventParamTitle = EventParamTitle.SOURCE

    override val paramTitle: EventParamTitle
        get() = name
}
