package ru.vellanix.playersdk

/**
 * A camera of a media item: its own stream [uri], shown to the user by [title] and [imageUrl].
 */
data class Camera(val title: String, val uri: String, val imageUrl: String? = null)
