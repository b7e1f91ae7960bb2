package ru.vellanix.playersdk.ui.playbackspeedselector

/** What the playback speed selector's view model asks its dialog to do. */
sealed class PlaybackSpeedSignal {
    data object Dismiss : PlaybackSpeedSignal()
}
