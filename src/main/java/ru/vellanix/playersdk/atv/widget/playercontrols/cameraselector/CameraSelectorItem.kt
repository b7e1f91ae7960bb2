/*
 * Sealed base for selector rows, carrying an id and one of two view-type constants.
 */
package ru.vellanix.playersdk.atv.widget.playercontrols.cameraselector

sealed class CameraSelectorItem(
    open val id: Long,
    val type: Int
) {

    companion object {
        internal const val TYPE_ACTIVE_CAMERA_ITEM = 0
        internal const val TYPE_INACTIVE_CAMERA_ITEM = 1
    }

}
