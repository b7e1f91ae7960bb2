package ru.vellanix.playersdk.atv

/**
 * defaultCameraIndex is expected to point into cameras; nothing here checks the range.
 */
abstract class Cameras {
    /**
     * List of available cameras.
     */
    abstract val cameras: List<Camera>

    /**
     * Index of the default selected camera.
     */
    abstract val defaultCameraIndex: Int
}
