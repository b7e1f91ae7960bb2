/*
 * Builds a single-choice dialog of video qualities with OK and Cancel buttons. The options come
 * from the given video properties through QualityUtils, or from the default quality list when no
 * properties are given. The list view's tag carries the chosen row position from the item click to
 * the OK handler, which maps it back to a Quality for the callback.
 */
package ru.welsavia.channelone.tv1player.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.VideoProperties
import ru.welsavia.channelone.tv1player.util.QualityUtils

class SelectQualityDialogBuilder(
    var context: Context,
    val properties: List<VideoProperties> = emptyList()
) {
    private val title = context.getString(R.string.quality_title)
    private val cancel = context.getString(R.string.quality_cancel)
    private val ok = context.getString(R.string.quality_ok)
    private var onClickOkButton: ((Quality) -> Unit)? = null
    private var onClickCancelButton: (() -> Unit)? = null
    private var selectedQuality: Quality = Quality.Auto

    fun build(): Dialog {
        val alertbuilder = AlertDialog.Builder(context)
        val qualityList = if (properties.isNotEmpty()) QualityUtils.qualityMapper(properties) else Quality.getList()
        // A selected quality that is not in the list preselects the last entry; for example, in a
        // four-item list the index becomes 3.
        val index = qualityList.indexOf(selectedQuality).let { if (it >= 0) it else qualityList.size - 1 }

        alertbuilder.setTitle(title)
            .setSingleChoiceItems(qualityList.map {
                // Any quality without its own label here, including Auto, is shown with the
                // automatic-quality text.
                when (it) {
                    Quality.q1080p -> context.getString(R.string.quality_1080p)
                    Quality.q720p -> context.getString(R.string.quality_720p)
                    Quality.q480p -> context.getString(R.string.quality_480p)
                    Quality.q360p -> context.getString(R.string.quality_360p)
                    Quality.q240p -> context.getString(R.string.quality_240p)
                    else -> context.getString(R.string.quality_auto)
                }
            }.toTypedArray<CharSequence>(), index) { dialog, selectedItemPosition ->
                (dialog as AlertDialog).listView.tag = selectedItemPosition
            }
            .setPositiveButton(ok) { dialog, _ ->
                val index = (dialog as AlertDialog).listView.tag as Int? ?: 0
                // The tag holds the last tapped position, or the preselected index seeded after
                // create(). If the tag is missing, the first entry is used.
                onClickOkButton?.invoke(qualityList[index])
                dialog.cancel()
            }
            .setNegativeButton(cancel) { dialog, _ ->
                onClickCancelButton?.invoke()
                dialog.cancel()
            }
            .setCancelable(true)

        val dialog = alertbuilder.create()
        // Seeds the tag so that pressing OK without tapping a row confirms the preselected
        // quality.
        dialog.listView.tag = index
        return dialog
    }

    fun setOnClickOkButton(onClickButton: ((Quality) -> Unit)?) = apply {
        this.onClickOkButton = onClickButton
    }

    fun setOnClickCancelButton(onClickButton: (() -> Unit)?) = apply {
        this.onClickCancelButton = onClickButton
    }

    fun setSelectedQuality(selectedQuality: Quality) = apply {
        this.selectedQuality = selectedQuality
    }
}
