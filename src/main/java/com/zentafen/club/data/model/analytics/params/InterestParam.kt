/*
 * Interest parameter recording, as a boolean, whether an interest was chosen.
 */
package com.zentafen.club.data.model.analytics.params

class InterestParam(chosen: Boolean) : BaseAnalyticsParam<Boolean>(chosen) {
    override val paramTitle: EventParamTitle = EventParamTitle.INTEREST
}
