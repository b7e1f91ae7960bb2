package nskobfuscated.registry

import com.zentafen.club.pluginframework.PluginEvent
import nskobfuscated.plugins.Plugin

/** The screen's own first plugin: it hands each event on to the plugins registered in it. */
class PluginRegistry : Plugin {
    private val plugins = mutableListOf<Plugin>()

    override fun onEvent(event: PluginEvent) = plugins.forEach { it.onEvent(event) }
}
