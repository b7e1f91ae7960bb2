package com.zentafen.club.pluginframework

import nskobfuscated.plugins.Plugin

/** The plugin every screen has; it adds no behaviour of its own. */
class DefaultPlugin : Plugin {
    override fun onEvent(event: PluginEvent) = Unit
}
