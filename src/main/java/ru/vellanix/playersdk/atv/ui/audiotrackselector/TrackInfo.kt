/*
 * Pairs a track list with the selected track, which may be null.
 */
package ru.vellanix.playersdk.atv.ui.audiotrackselector

import ru.vellanix.playersdk.atv.Track

internal data class TrackInfo(val tracks: List<Track>, val selectedTrack: Track?)
