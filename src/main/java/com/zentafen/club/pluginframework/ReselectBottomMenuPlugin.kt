/*
 * Listens for fragment lifecycle events and, once a BaseFragment's view is created, collects its
 * parent callbacks' flow and runs the given callback for each emission.
 */
package com.zentafen.club.pluginframework

import androidx.lifecycle.lifecycleScope
import com.zentafen.club.presentation.base.BaseFragment
import nskobfuscated.plugins.LifecyclePlugin
import nskobfuscated.plugins.LifecyclePlugin.LifecycleEvent

class ReselectBottomMenuPlugin(
    val callback: () -> Unit
) : LifecyclePlugin {
    override fun onLifecycleEvent(event: LifecycleEvent) {
        if (event is LifecycleEvent.OnViewCreated) {
            val fragment = event.fragment
            if (fragment is BaseFragment) {
                // Tied to the view lifecycle, so collection pauses below STARTED and ends when the
                // view is destroyed.
                fragment.viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                    fragment.parentCallbacks?.let { callbacks ->
                        // Invokes the callback on every reselect emitted by the parent
                        callbacks.flow?.collect { callback() }
                    }
                }
            }
        }
    }
}
