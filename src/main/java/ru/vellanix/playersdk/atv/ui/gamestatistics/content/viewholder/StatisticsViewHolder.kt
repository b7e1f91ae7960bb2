/*
 * Shows one statistic as two value labels and a progress bar filled by the item's ratio, or an
 * empty, disabled row when the values are all zero.
 */
package ru.vellanix.playersdk.atv.ui.gamestatistics.content.viewholder

import android.view.ViewGroup

import kotlin.math.round

import ru.vellanix.playersdk.atv.databinding.PlayerSdkLayoutGameStatisticsItemBinding
import ru.vellanix.playersdk.atv.ui.gamestatistics.content.StatisticsItem
import ru.vellanix.playersdk.atv.widget.recyclerview.BindingViewHolder

/**
 * Scale for the progress bar; a ratio of 0.25 becomes 2500 of 10000.
 */
private const val MAX_PROGRESS = 10000

internal class StatisticsViewHolder(parent: ViewGroup) :
    BindingViewHolder<PlayerSdkLayoutGameStatisticsItemBinding>(
        PlayerSdkLayoutGameStatisticsItemBinding::inflate, parent
    ) {

    init {
        ui.progress.max = MAX_PROGRESS
    }

    fun bind(item: StatisticsItem) {
        val data = item.data

        ui.run {
            title.text = data.title
            value1.text = data.leftValueText
            value2.text = data.rightValueText
            if (data.isNonZeroValues) {
                // Example: a ratio of 0.3 gives round(3000.0), which is 3000. Secondary progress
                // set to the maximum keeps the whole track filled behind the primary fill.
                progress.progress = round(MAX_PROGRESS * data.ratio).toInt()
                progress.secondaryProgress = MAX_PROGRESS
                progress.isEnabled = true
                title.isEnabled = true
                value1.isEnabled = true
                value2.isEnabled = true
            } else {
                // Both branches set every property, so a recycled holder never keeps the progress
                // or enabled state of a previous row.
                progress.progress = 0
                progress.secondaryProgress = 0
                progress.isEnabled = false
                title.isEnabled = false
                value1.isEnabled = false
                value2.isEnabled = false
            }
        }
    }
}
