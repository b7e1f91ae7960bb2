/*
 * Analytics parameter sending an integer count under the COUNT title.
 */
package com.zentafen.club.data.model.analytics.params

class TermsTypeParam(count: Int) : BaseAnalyticsParam<Int>(count) {
    private val name: EventParamTitle = EventParamTitle.COUNT

    override val paramTitle: EventParamTitle
        get() = name
}
