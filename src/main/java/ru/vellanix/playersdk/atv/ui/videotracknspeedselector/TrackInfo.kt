/*
 * Bundles a track list with its selection availability and the selected track, which is null when
 * none is selected.
 */
package ru.vellanix.playersdk.atv.ui.videotracknspeedselector

import ru.vellanix.playersdk.atv.Availability
import ru.vellanix.playersdk.atv.Track

internal data class TrackInfo (
    val trackSelectionAvailability: Availability,
    val tracks: List<Track>,
    val selectedTrack: Track?
)
