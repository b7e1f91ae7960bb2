package com.zentafen.club.data.model.analytics.params

// The parameter title is never assigned, so it stays null
class RegistrationTypeParam protected constructor() : BaseAnalyticsParam<String?>(null) {
    /**
     * Nothing assigns this, so paramTitle stays null and the value is null.
     */
    private var name: EventParamTitle? = null

    override val paramTitle: EventParamTitle?
        get() = name
}
