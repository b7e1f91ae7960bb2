/*
 * Builds a row for a program that is not on air, on a TvProgramView that loads its image with the
 * given Picasso instance. bind copies the item's fields onto the view.
 */
package ru.vellanix.playersdk.atv.ui.tvprogram.programs.viewholder

import android.view.ViewGroup

import com.squareup.picasso.Picasso

import ru.vellanix.playersdk.atv.ui.tvprogram.programs.TvProgramItem
import ru.vellanix.playersdk.atv.widget.recyclerview.SimpleViewHolder
import ru.vellanix.playersdk.atv.widget.tvprogram.TvProgramView

internal class TvProgramViewHolder(parent: ViewGroup, picasso: Picasso) : SimpleViewHolder(TvProgramView(parent.context)) {
    private val view = itemView as TvProgramView

    init {
        view.setImageLoader(picasso)
    }

    /**
     * Unlike the current-program holder, this sets no end time and tracks no progress.
     */
    fun bind(item: TvProgramItem) {
        view.apply {
            title = item.title
            startTime = item.startTime
            ageRestriction = item.ageRestriction
            imageUrl = item.imageUrl
            isFutureProgram = item.isFutureProgram
        }
    }
}
