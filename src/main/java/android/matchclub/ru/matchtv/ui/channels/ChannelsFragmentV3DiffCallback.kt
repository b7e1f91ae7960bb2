/*
 * Tells a Leanback adapter how to match old and new shelve items when its list is replaced, using
 * only the title of each item's data.
 */
package android.matchclub.ru.matchtv.ui.channels

import android.matchclub.ru.matchtv.rest.model.shelves.ShelveData
import android.util.Log

import androidx.leanback.widget.DiffCallback

class ChannelsFragmentV3DiffCallback : DiffCallback<ShelveData>() {
    override fun areItemsTheSame(oldItem: ShelveData, newItem: ShelveData): Boolean {
        Log.d(
            "ChannelsFragmentV3",
            "areItemsTheSame = ${oldItem.data.title} == ${newItem.data.title}"
        )
        return oldItem.data.title == newItem.data.title
    }

    /**
     * Because contents are compared by title too, an item whose title is unchanged but whose other
     * fields differ counts as unchanged and is not rebound.
     */
    override fun areContentsTheSame(oldItem: ShelveData, newItem: ShelveData): Boolean {
        Log.d(
            "ChannelsFragmentV3",
            "areContentsTheSame = ${oldItem.data.title} == ${newItem.data.title}"
        )
        return oldItem.data.title == newItem.data.title
    }
}
