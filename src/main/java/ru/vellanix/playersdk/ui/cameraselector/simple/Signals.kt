package ru.vellanix.playersdk.ui.cameraselector.simple

import ru.vellanix.playersdk.Camera

/** What the camera selector's view model asks its dialog to do. */
sealed class MenuSignal {
    data object Close : MenuSignal()
}

/** The cameras offered and the one chosen. */
internal data class CameraSelection(val cameras: List<Camera>, val selected: Camera?)
