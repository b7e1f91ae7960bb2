package nskobfuscated.plugins

import com.zentafen.club.pluginframework.PluginEvent

/** A part of a screen that follows its lifecycle: the screen hands it each PluginEvent. */
interface Plugin {
    fun onEvent(event: PluginEvent)
}
