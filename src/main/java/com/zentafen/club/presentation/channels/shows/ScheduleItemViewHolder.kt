package com.zentafen.club.presentation.channels.shows

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R
import com.zentafen.club.data.model.ScheduleEventItem
import com.zentafen.club.databinding.ItemScheduleEventBinding
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import nskobfuscated.extensions.inflate

/** A telecast of a channel's schedule: its time and title, the one on air marked; its button sets a reminder. */
class ScheduleItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_schedule_event)) {

    interface TelecastListener {
        fun onTelecastSelected(telecast: ScheduleEventItem)
    }

    private val binding = ItemScheduleEventBinding.bind(itemView)

    fun bind(item: ScheduleEventItem, onClick: (ScheduleEventItem) -> Unit, onAction: (ScheduleEventItem) -> Unit) = with(binding) {
        val now = LocalDateTime.now()
        textViewTime.text = item.startTime.format(TIME)
        textViewTitle.text = item.title
        textViewOnAir.isVisible = !now.isBefore(item.startTime) && now.isBefore(item.endTime)
        // Only a telecast still to come can be reminded of
        buttonReminder.isVisible = now.isBefore(item.startTime)
        buttonReminder.setOnClickListener { onAction(item) }
        root.setOnClickListener { onClick(item) }
    }

    private companion object {
        val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
    }
}
