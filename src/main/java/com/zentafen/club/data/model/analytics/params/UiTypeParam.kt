/*
 * Analytics parameter carrying a non-null UI type string under UI_TYPE.
 */
package com.zentafen.club.data.model.analytics.params

class UiTypeParam(uiType: String) : BaseAnalyticsParam<String>(uiType) {
    private val name: EventParamTitle = EventParamTitle.UI_TYPE

    override val paramTitle: EventParamTitle
        get() = name
}
