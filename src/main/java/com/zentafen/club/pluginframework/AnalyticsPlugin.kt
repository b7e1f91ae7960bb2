/*
 * Sends a screen-view analytics event when a screen resumes and the app-info helper reports that
 * the screen changed. The name comes from a provider the screen sets, and it is checked together
 * with the resumed fragment's hash code.
 */
package com.zentafen.club.pluginframework

import com.zentafen.club.data.model.analytics.events.ScreenViewEvent
import com.zentafen.club.managers.analytics.AnalyticsAppInfoHelper
import com.zentafen.club.managers.analytics.AnalyticsManager
import nskobfuscated.plugins.Plugin

/** Reports a screen view when a screen other than the current one resumes. */
class AnalyticsPlugin(
    private val analyticsManager: AnalyticsManager,
    private val appInfoHelper: AnalyticsAppInfoHelper,
) : Plugin {
    private var screenNameProvider: () -> String = { "" }

    fun setScreenNameProvider(provider: () -> String) {
        screenNameProvider = provider
    }

    override fun onEvent(event: PluginEvent) {
        if (event is PluginEvent.Resume) {
            val name = screenNameProvider()
            // An event is sent only when updateScreen returns true, and it carries the helper's
            // previousScreenName along with the new name.
            if (appInfoHelper.updateScreen(name, event.fragment.hashCode())) {
                analyticsManager.trackEvent(ScreenViewEvent(appInfoHelper.previousScreenName, name))
            }
        }
    }
}
