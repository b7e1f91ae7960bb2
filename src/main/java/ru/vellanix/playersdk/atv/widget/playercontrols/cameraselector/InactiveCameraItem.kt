/*
 * Camera card data: title plus start time, used for a countdown, typed as inactive.
 */
package ru.vellanix.playersdk.atv.widget.playercontrols.cameraselector

internal data class InactiveCameraItem(
    override val id: Long,
    val title: String,
    val startTimeElapsedRealtimeMs: Long
) : CameraSelectorItem(id, TYPE_INACTIVE_CAMERA_ITEM)
