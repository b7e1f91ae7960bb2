/*
 * Holds one snapshot of a camera list with its selected camera.
 */
package ru.vellanix.playersdk.atv.ui.cameraselector

import ru.vellanix.playersdk.atv.Camera

internal data class CameraInfo(
    val cameras: List<Camera>,
    val selectedCamera: Camera?
)
