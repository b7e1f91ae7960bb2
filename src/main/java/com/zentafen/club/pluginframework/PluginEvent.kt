/*
 * Models the lifecycle callbacks a screen forwards to its plugins as a sealed hierarchy, so a
 * plugin's onEvent can match on the type. Each event carries what its callback had: the fragment,
 * view, bundles or activity result.
 */
package com.zentafen.club.pluginframework

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/** The lifecycle events a screen hands its plugins. */
sealed class PluginEvent {
    class PreCreate(val savedInstanceState: Bundle?) : PluginEvent()
    class Create(val savedInstanceState: Bundle?) : PluginEvent()
    class ViewCreated(val fragment: Fragment, val view: View, val savedInstanceState: Bundle?) : PluginEvent()
    object Start : PluginEvent()
    /**
     * AnalyticsPlugin reads this fragment to tell one screen from another.
     */
    class Resume(val fragment: Fragment) : PluginEvent()
    object Pause : PluginEvent()
    class Stop(val fragment: Fragment) : PluginEvent()
    class SaveInstanceState(val outState: Bundle) : PluginEvent()
    class DestroyView(val fragment: Fragment) : PluginEvent()
    object Destroy : PluginEvent()
    class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?) : PluginEvent()
}
