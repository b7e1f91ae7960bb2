/*
 * Personal data source parameter holding the enum's title, under PERSONAL_DATA_SOURCE, whose own
 * title is "source".
 */
package com.zentafen.club.data.model.analytics.params

class PersonalDataSourceParam(type: PersonalDataSource) : BaseAnalyticsParam<String>(type.title) {

    enum class PersonalDataSource(val title: String) {
        PROFILE_EDIT("profile_edit"),
        ONBOARDING_USER_SETTING("onboarding_user_settings")
    }

    override val paramTitle: EventParamTitle = EventParamTitle.PERSONAL_DATA_SOURCE
}
