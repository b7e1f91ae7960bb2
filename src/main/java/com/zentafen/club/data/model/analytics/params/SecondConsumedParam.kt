/*
 * Analytics parameter passing the given nullable Long unchanged under the SECONDS_CONSUMED title.
 */
package com.zentafen.club.data.model.analytics.params

class SecondConsumedParam(minutes: Long?) : BaseAnalyticsParam<Long?>(minutes) {
    private val name: EventParamTitle = EventParamTitle.SECONDS_CONSUMED

    override val paramTitle: EventParamTitle
        get() = name
}
