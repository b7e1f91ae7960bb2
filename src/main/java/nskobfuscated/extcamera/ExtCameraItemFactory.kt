package nskobfuscated.extcamera

import nskobfuscated.cameraselector.ExtCameraSelectorItem
import ru.vellanix.playersdk.Camera

/**
 * Cards of the camera grid, one a camera, the chosen one selected. [nowSeconds] is added to the
 * pictures' address so that a grid opened later loads fresh pictures.
 */
class ExtCameraItemFactory {

    fun createItems(cameras: List<Camera>, selected: Camera?, nowSeconds: Long): List<ExtCameraSelectorItem> =
        cameras.mapIndexed { index, camera ->
            val image = camera.imageUrl?.let { if ('?' in it) "$it&t=$nowSeconds" else "$it?t=$nowSeconds" }
            ExtCameraSelectorItem(index, camera.title, image, camera == selected)
        }

    fun positionOf(item: ExtCameraSelectorItem): Int = item.position
}
