package ru.vellanix.playersdk.ui.audiotrackselector

import nskobfuscated.tracks.Track

/** What a track selector's view model asks its dialog to do. */
internal sealed class MenuSignal {
    data object Dismiss : MenuSignal()
}

/** The tracks offered and the one chosen (null: the player chooses). */
internal data class TrackSelection(val tracks: List<Track>, val selected: Track?)
