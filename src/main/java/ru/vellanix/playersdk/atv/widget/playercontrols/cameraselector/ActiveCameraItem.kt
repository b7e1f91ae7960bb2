/*
 * Camera card data (image, title, selection) bound to the active-camera view type.
 */
package ru.vellanix.playersdk.atv.widget.playercontrols.cameraselector

data class ActiveCameraItem(
        override val id: Long,
        val imageUrl: String?,
        val title: String,
        val isSelected: Boolean
) : CameraSelectorItem(id, TYPE_ACTIVE_CAMERA_ITEM)
