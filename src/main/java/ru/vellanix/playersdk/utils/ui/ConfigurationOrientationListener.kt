/*
 * Pushes the orientation from each configuration change into a channel without suspending, and
 * ignores low-memory callbacks.
 */
package ru.vellanix.playersdk.utils.ui

import android.content.ComponentCallbacks
import android.content.res.Configuration
import kotlinx.coroutines.channels.SendChannel

internal class ConfigurationOrientationListener(
    val channel: SendChannel<Int>
) : ComponentCallbacks {

    override fun onConfigurationChanged(newConfig: Configuration) {
        channel.trySend(newConfig.orientation)
    }

    override fun onLowMemory() = Unit
}
