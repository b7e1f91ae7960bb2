/*
 * Install source parameter under INSTALL_SOURCE, with UNKNOWN_SOURCE as a fallback string for
 * callers.
 */
package com.zentafen.club.data.model.analytics.params

class EventInstallSourceParam(source: String) : BaseAnalyticsParam<String>(source) {

    companion object {
        const val UNKNOWN_SOURCE = "unknown_source"
    }

    override val paramTitle: EventParamTitle = EventParamTitle.INSTALL_SOURCE
}
