/*
 * Percent parameter formatted as a string with a percent sign, so 42 becomes "42%".
 */
package com.zentafen.club.data.model.analytics.params

class PercentParam(percent: Int) : BaseAnalyticsParam<String>("$percent%") {
    override val paramTitle: EventParamTitle = EventParamTitle.PERCENT
}
