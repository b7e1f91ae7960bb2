/*
 * Maps each camera to an active or inactive selector item, using the camera's list index as the
 * item id so cameraIndex can map an item back. Cameras starting after the given current time
 * become inactive items with their activation moment. The rest become active items with a
 * selection flag and a preview URL tagged with the update time.
 */
package ru.vellanix.playersdk.atv.ui.cameraselector

import android.net.Uri
import android.os.SystemClock

import ru.vellanix.playersdk.atv.Camera
import ru.vellanix.playersdk.atv.widget.playercontrols.cameraselector.ActiveCameraItem
import ru.vellanix.playersdk.atv.widget.playercontrols.cameraselector.CameraSelectorItem
import ru.vellanix.playersdk.atv.widget.playercontrols.cameraselector.InactiveCameraItem

/**
 * Фабрика для формирования визуальных элементов из объектов [Camera].
 */
class CameraSelectorItemFactory {

    /**
     * @param previewUpdateTimeS время, которое используется для формирования url-preview.
     */
    fun createItems(
        cameras: List<Camera>,
        selectedCamera: Camera?,
        previewUpdateTimeS: Long,
        currentTimeMs: Long
    ): List<CameraSelectorItem> = cameras.mapIndexed { index, camera ->
        val startTime = camera.startTimeMs
        // A camera whose start time equals the current time counts as active; cameras
        // without a start time are always active.
        if (startTime != null && startTime > currentTimeMs) {
            createInactiveCameraItem(index, camera, currentTimeMs)
        } else {
            createActiveCameraItem(index, camera, selectedCamera, previewUpdateTimeS)
        }
    }

    /**
     * Reverses the id set in createItems, which is the camera's list index as a Long.
     */
    fun cameraIndex(item: CameraSelectorItem): Int = item.id.toInt()

    private fun createActiveCameraItem(
        index: Int,
        camera: Camera,
        selectedCamera: Camera?,
        previewUpdateTimeS: Long
    ): ActiveCameraItem {
        val isSelected = camera == selectedCamera
        val preview = preview(camera.previewImageUri, previewUpdateTimeS)
        return ActiveCameraItem(index.toLong(), preview, camera.title, isSelected)
    }

    private fun createInactiveCameraItem(
        index: Int,
        camera: Camera,
        currentTimeMs: Long
    ): InactiveCameraItem {
        // createItems calls this only with a non-null start time, so the 0 fallback is not reached
        // from there.
        val startTimeMs = camera.startTimeMs ?: 0L
        // Moves the start time onto the SystemClock.elapsedRealtime timeline, which gives an
        // instant rather than a duration: start 10_000, current 4_000 and elapsedRealtime 100_000
        // give 106_000.
        val timeMsToActivation = startTimeMs - currentTimeMs + SystemClock.elapsedRealtime()
        return InactiveCameraItem(index.toLong(), camera.title, timeMsToActivation)
    }

    private fun preview(basePreview: String?, previewUpdateTimeS: Long): String? {
        basePreview ?: return null
        if (basePreview.isBlank()) return null
        // The rnd parameter changes the URL whenever previewUpdateTimeS changes, and any exception
        // while building the URL leaves the item without a preview.
        return runCatching {
            Uri.parse(basePreview).buildUpon()
                .appendQueryParameter("rnd", "$previewUpdateTimeS")
                .toString()
        }.getOrNull()
    }
}
