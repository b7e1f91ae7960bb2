package com.zentafen.club.presentation.channels.shows

import android.view.ViewGroup
import com.zentafen.club.data.model.ScheduleEventItem
import java.time.LocalDateTime
import nskobfuscated.adapter.BaseListAdapter

/** A channel's schedule; a click opens the telecast, the row's button sets its reminder. */
class ScheduleAdapter : BaseListAdapter<ScheduleEventItem, ScheduleItemViewHolder>() {

    var onItemSelected: (ScheduleEventItem) -> Unit = {}
    var itemAction: (ScheduleEventItem) -> Unit = {}
    private var telecastListener: ScheduleItemViewHolder.TelecastListener? = null

    /** The telecast on air now, -1 when none of the list is. */
    val selectedPosition: Int
        get() {
            val now = LocalDateTime.now()
            return currentList.indexOfFirst { !now.isBefore(it.startTime) && now.isBefore(it.endTime) }
        }

    fun setTelecastListener(listener: ScheduleItemViewHolder.TelecastListener) {
        telecastListener = listener
    }

    /** Puts the given telecasts in place of those of the list with their ids. */
    fun updateItems(items: List<ScheduleEventItem>) {
        val byId = items.associateBy { it.id }
        submitList(currentList.map { byId[it.id] ?: it })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ScheduleItemViewHolder(parent)

    override fun onBindViewHolder(holder: ScheduleItemViewHolder, position: Int) {
        holder.bind(getItem(position), { item ->
            telecastListener?.onTelecastSelected(item)
            onItemSelected(item)
        }, itemAction)
    }
}
