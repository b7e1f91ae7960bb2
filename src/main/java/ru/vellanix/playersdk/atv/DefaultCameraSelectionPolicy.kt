package ru.vellanix.playersdk.atv

/**
 * Политика выбора камер по умолчанию
 */
class DefaultCameraSelectionPolicy : CameraSelectionPolicy() {

    /**
     * Empty body: a request for camera selection access does nothing here.
     */
    override fun onAccessToCameraSelectionRequested() {
    }
}
