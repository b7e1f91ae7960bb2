/*
 * Builds the row for the program on air now: bind copies the item's title, times, age rating and
 * image URL onto a CurrentTvProgramView, then passes the elapsed-realtime start and end to a
 * progress helper, which writes progress back to the view on its MAX_PROGRESS scale. The view
 * reports its aggregated visibility to that same helper, which init wires up once.
 */
package ru.vellanix.playersdk.atv.ui.tvprogram.programs.viewholder

import android.view.ViewGroup

import com.squareup.picasso.Picasso

import ru.vellanix.playersdk.atv.ui.tvprogram.programs.CurrentTvProgramItem
import ru.vellanix.playersdk.atv.utils.ui.ProgressViewUpdateHelper
import ru.vellanix.playersdk.atv.widget.recyclerview.SimpleViewHolder
import ru.vellanix.playersdk.atv.widget.tvprogram.CurrentTvProgramView

internal class CurrentTvProgramViewHolder(parent: ViewGroup, picasso: Picasso) : SimpleViewHolder(CurrentTvProgramView(parent.context)) {
    private val view = itemView as CurrentTvProgramView
    /**
     * Progress is pushed to the view through this helper, on the view's MAX_PROGRESS scale.
     */
    private val progressUpdateHelper = ProgressViewUpdateHelper(view, CurrentTvProgramView.MAX_PROGRESS) { progress -> view.progress = progress }

    init {
        view.setImageLoader(picasso)
        // The helper is told whenever the view's aggregated visibility changes, for as long as
        // this holder exists.
        view.onAgregatedVisibilityChangedListener = progressUpdateHelper::onAgregatedVisibilityChanged
    }

    fun bind(item: CurrentTvProgramItem) {
        view.apply {
            title = item.title
            startTime = item.startTime
            endTime = item.endTime
            ageRestriction = item.ageRestriction
            imageUrl = item.imageUrl
        }

        // These are elapsed-realtime milliseconds, a different clock from the startTime and
        // endTime shown as text.
        progressUpdateHelper.setTime(item.startTimeElapsedRealtimeMs, item.endTimeElapsedRealtimeMs)
    }
}
