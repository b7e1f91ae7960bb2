/*
 * Duration parameter under DURATION. A null duration is kept as null.
 */
package com.zentafen.club.data.model.analytics.params

class DurationParam(duration: Long?) : BaseAnalyticsParam<Long?>(duration) {
    override val paramTitle: EventParamTitle = EventParamTitle.DURATION
}
