package ru.vellanix.playersdk.ui.videotrackselector

/** What the video quality selector's view model asks its dialog to do. */
internal sealed class Signal {
    data object Close : Signal()

    /** The chosen quality can't be played here. */
    data object TrackUnavailable : Signal()
}
