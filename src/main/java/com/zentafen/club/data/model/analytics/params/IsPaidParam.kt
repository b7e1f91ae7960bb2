/*
 * Paid flag parameter under the PAID title, as a non-null boolean.
 */
package com.zentafen.club.data.model.analytics.params

class IsPaidParam(paid: Boolean) : BaseAnalyticsParam<Boolean>(paid) {
    override val paramTitle: EventParamTitle = EventParamTitle.PAID
}
