/*
 * Analytics parameter that turns a nullable subscription flag into a status string under
 * SUBSCR_IS_ACTIVE.
 */
package com.zentafen.club.data.model.analytics.params

class SubscriptionActiveParam(isActive: Boolean?) : BaseAnalyticsParam<String>(
    when (isActive) {
        true -> {
            SubscriptionStatusType.ACTIVE.name.lowercase()
        }
        false -> {
            SubscriptionStatusType.INACTIVE.name.lowercase()
        }
        else -> {isActive.toString()}
    }
) {
    private val name: EventParamTitle = EventParamTitle.SUBSCR_IS_ACTIVE

    override val paramTitle: EventParamTitle
        get() = name

    enum class SubscriptionStatusType {
        ACTIVE,
        INACTIVE
    }
}
