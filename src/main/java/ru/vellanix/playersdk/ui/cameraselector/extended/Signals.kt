package ru.vellanix.playersdk.ui.cameraselector.extended

import ru.vellanix.playersdk.Camera

/** What the camera grid's view model asks its fragment to do. */
internal sealed class ExtCameraSelectorSignal {
    data object Dismiss : ExtCameraSelectorSignal()
}

/** The cameras, the chosen one and the time the grid was opened (seconds). */
internal data class CameraSnapshot(val cameras: List<Camera>, val camera: Camera?, val now: Long)
