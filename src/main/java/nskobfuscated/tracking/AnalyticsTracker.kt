package nskobfuscated.tracking

import com.zentafen.club.data.model.analytics.events.ScreenViewEvent
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.pluginframework.PluginEvent
import com.zentafen.club.presentation.base.BaseFragment
import nskobfuscated.plugins.Plugin

/** Reports the screen's view, with the source the screen names, each time it resumes. */
class AnalyticsTracker(
    private val fragment: BaseFragment,
    private val source: () -> String?,
) : Plugin {
    override fun onEvent(event: PluginEvent) {
        if (event is PluginEvent.Resume) {
            val app = fragment.requireContext().applicationContext as com.zentafen.club.MatchTvApplication
            app.graph.get<AnalyticsManager>().trackEvent(ScreenViewEvent(source(), fragment.screenName))
        }
    }
}
