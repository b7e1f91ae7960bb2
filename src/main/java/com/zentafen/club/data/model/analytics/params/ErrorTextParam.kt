/*
 * Error text parameter, stored under the generic TEXT title and nullable.
 */
package com.zentafen.club.data.model.analytics.params

class ErrorTextParam(errorText: String?) : BaseAnalyticsParam<String?>(errorText) {
    override val paramTitle: EventParamTitle = EventParamTitle.TEXT
}
