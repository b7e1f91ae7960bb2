/*
 * Shows a schedule row made of a time label and a schedule item. bindSchedule sets the time text
 * and passes the match, its three state flags and the play, remind and reminder-state callbacks
 * unchanged to scheduleItem.bind.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.Match
import nskobfuscated.databinding.ViewMatchScheduleBinding

class MatchScheduleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding = ViewMatchScheduleBinding.inflate(LayoutInflater.from(context), this)

    fun bindSchedule(
        match: Match?,
        timeText: String,
        isBeforeMatch: Boolean,
        isOnAir: Boolean,
        isFinished: Boolean,
        onPlayClick: (ListPpv) -> Unit,
        onRemindClick: (Match) -> Boolean,
        getReminderState: (Int) -> Boolean
    ): Unit = with(binding) {
        textViewTime.text = timeText

        // A null match is passed through as is, and how it is shown is up to scheduleItem.
        scheduleItem.bind(
            match,
            isBeforeMatch,
            isOnAir,
            isFinished,
            onPlayClick,
            onRemindClick,
            getReminderState
        )
    }
}
