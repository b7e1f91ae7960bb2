/*
 * A track selection policy whose access hooks do nothing and which reports every track as
 * available.
 */
package ru.vellanix.playersdk.atv

/**
 * Allows any track selection.
 */
class AllowAnySelectionPolicy : TrackSelectionPolicy() {

    override fun onAccessToTrackRequested(mediaTrack:MediaTrack) = Unit
    override fun onAccessToVideoTrackSelectionRequested() = Unit
    override fun onAccessToAudioTrackSelectionRequested() = Unit

    /**
     * Returns the same value for every track, so none is filtered out.
     */
    override fun trackAvailability(mediaTrack:MediaTrack) = Availability.AVAILABLE
}
