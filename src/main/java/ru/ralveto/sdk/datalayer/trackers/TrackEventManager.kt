/*
 * Holds one process-wide list of trackers and sends each event to every tracker in it.
 * configureTrackers rebuilds the list from the SDK config's tracker tags and must run before
 * trackEvent, or events reach no tracker. The list is cleared first, so repeated calls replace it
 * instead of adding to it.
 */
package ru.ralveto.sdk.datalayer.trackers

import android.content.Context

import java.util.ArrayList

import nskobfuscated.tracking.RemoteTracker
import nskobfuscated.tracking.Tracker
import nskobfuscated.logging.SdkLogger
import nskobfuscated.data.SdkConfigStore
import nskobfuscated.data.GidConfigStore

import ru.ralveto.sdk.DiContainer
import ru.ralveto.sdk.GidSdk

internal object TrackEventManager{

    private val context by DiContainer.inject<Context>()

    fun trackEvent(
        eventLabel: String,
        screenName: String = "",
        value: String = "0",
        callback: (Boolean, Throwable?) -> Unit = GidSdk.defaultTrackCallback(),
    ) {
        // The same callback is handed to every tracker; with an empty list nothing is tracked.
        trackers.forEach { it.track(eventLabel, screenName, value, callback) }
    }

    fun configureTrackers() {
        SdkLogger.debug("Configure trackers")
        trackers.clear()
        // A null tracker config returns after the clear, leaving no trackers until a later call
        // succeeds.
        val trackerConfig = GidConfigStore.getConfig() ?: return
        val sdkConfig = SdkConfigStore.Companion.getConfig()
        // Tags other than these two are ignored, and each repeated "goya" tag adds another
        // RemoteTracker.
        for (tag in sdkConfig.trackers()) {
            if (tag == "goya") {
                trackers.add(RemoteTracker())
                SdkLogger.debug("Goya created")
            }
            if (tag == "tracking_receiver") {
                trackers.add(TrackingReceiver(context,trackerConfig))
                SdkLogger.debug("Tracking receiver created")
            }
        }
        // This adds a RemoteTracker when remote tracking is enabled and the "goya" tag has not
        // already added one.
        if (sdkConfig.isRemoteTrackingEnabled() && trackers.none { it is RemoteTracker }){
            trackers.add(RemoteTracker())
        }
    }

    private val trackers: MutableList<Tracker> = ArrayList()

}
