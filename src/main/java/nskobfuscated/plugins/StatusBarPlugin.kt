package nskobfuscated.plugins

import android.app.Activity
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import com.zentafen.club.pluginframework.PluginEvent

/** Sets the status bar's icons light or dark for the screen's content. */
class StatusBarPlugin(private val activity: Activity, private val fragment: Fragment) : Plugin {

    override fun onEvent(event: PluginEvent) = Unit

    fun setLightMode(isLight: Boolean) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = isLight
    }
}
