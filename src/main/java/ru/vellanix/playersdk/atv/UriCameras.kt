/*
 * Holds a non-empty list of URI cameras and a default index, checked at construction to fall
 * inside that list.
 */
package ru.vellanix.playersdk.atv

class UriCameras(
    override val cameras: List<UriCamera>,
    override val defaultCameraIndex: Int = 0
) : Cameras() {

    init {
        require(cameras.isNotEmpty()) { "cameras mustn't be empty" }
        require(defaultCameraIndex in cameras.indices) { "defaultCameraIndex must be in cameras indices range" }
    }

}
