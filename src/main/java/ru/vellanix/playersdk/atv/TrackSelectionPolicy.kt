/*
 * Extension point through which the host rules on each track's availability and handles access
 * requests. TrackSelectorHelper caches the answers of trackAvailability and asks again only after
 * invalidateTracksAvailability runs. The two selection-availability properties mirror each real
 * change into internal StateFlows.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class TrackSelectionPolicy {

    /**
     * Set by TrackSelectorHelper when this policy is attached and cleared when it is replaced;
     * while null, invalidateTracksAvailability does nothing.
     */
    internal var onTrackAvailabilityInvalidatedListener: (() -> Unit)? = null

    /**
     * Equal assignments return early, so the flow emits only on real changes.
     */
    var audioTrackSelectionAvailability: Availability = Availability.AVAILABLE
        set(value) {
            if (field == value) return
            field = value
            _audioTrackSelectionAvailabilityFlow.value = value
        }
    private val _audioTrackSelectionAvailabilityFlow =
        MutableStateFlow(Availability.AVAILABLE)

    internal val audioTrackSelectionAvailabilityFlow: StateFlow<Availability> =
        _audioTrackSelectionAvailabilityFlow

    var videoTrackSelectionAvailability: Availability = Availability.AVAILABLE
        set(value) {
            if (field == value) return
            field = value
            _videoTrackSelectionAvailabilityFlow.value = value
        }
    private val _videoTrackSelectionAvailabilityFlow =
        MutableStateFlow(Availability.AVAILABLE)

    internal val videoTrackSelectionAvailabilityFlow: StateFlow<Availability> =
        _videoTrackSelectionAvailabilityFlow

    fun invalidateTracksAvailability() {
        onTrackAvailabilityInvalidatedListener?.let { it() }
    }

    /**
     * Called when the user picks a track that needs access; the selection itself is not applied.
     */
    abstract fun onAccessToTrackRequested(mediaTrack: MediaTrack)

    abstract fun trackAvailability(mediaTrack: MediaTrack): Availability

    abstract fun onAccessToVideoTrackSelectionRequested()

    abstract fun onAccessToAudioTrackSelectionRequested()
}
