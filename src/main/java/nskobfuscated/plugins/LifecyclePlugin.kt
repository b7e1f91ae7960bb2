/*
 * Narrows the general plugin events to view creation, wrapped with its fragment; implementers
 * handle only onLifecycleEvent.
 */
package nskobfuscated.plugins

import androidx.fragment.app.Fragment
import com.zentafen.club.pluginframework.PluginEvent

/** A plugin that reacts to the screen's view lifecycle. */
interface LifecyclePlugin : Plugin {

    sealed class LifecycleEvent {
        class OnViewCreated(val fragment: Fragment) : LifecycleEvent()
    }

    fun onLifecycleEvent(event: LifecycleEvent)

    override fun onEvent(event: PluginEvent) {
        // Every other PluginEvent is ignored.
        if (event is PluginEvent.ViewCreated) onLifecycleEvent(LifecycleEvent.OnViewCreated(event.fragment))
    }
}
