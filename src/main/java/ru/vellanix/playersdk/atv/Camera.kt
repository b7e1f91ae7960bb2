package ru.vellanix.playersdk.atv

/**
 * One selectable camera view; Cameras holds the list of them.
 */
abstract class Camera {
    /**
     * Camera title to display.
     */
    abstract val title: String

    /**
     * Uri of an image to display as a preview.
     */
    abstract val previewImageUri: String?

    /**
     * Time in milliseconds relative to the start of the event that corresponds to the start of this camera.
     */
    abstract val startTimeMs: Long?
}
