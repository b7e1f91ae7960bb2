package nskobfuscated.cameraitems

import nskobfuscated.menu.SelectorItem
import ru.vellanix.playersdk.Camera

/** Rows of the camera selector, one a camera (by its index), the chosen one selected. */
class CameraItemFactory {

    fun create(cameras: List<Camera>, selected: Camera?): List<SelectorItem> =
        cameras.mapIndexed { index, camera -> SelectorItem(index.toLong(), camera.title, camera == selected) }

    fun indexOf(item: SelectorItem): Int = item.id.toInt()
}
