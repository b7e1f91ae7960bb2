package nskobfuscated.plugins

import android.app.Activity
import com.zentafen.club.pluginframework.PluginEvent

/** A plugin of a screen shown like an activity of its own, over the whole window. */
class ActivityPlugin(private val activity: Activity) : Plugin {
    override fun onEvent(event: PluginEvent) = Unit
}
