/*
 * Shows a schedule row's time text and delegates the action control to the nested play-match
 * button.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.Match

import nskobfuscated.databinding.ViewOlympiadMatchScheduleBinding

class OlympiadMatchScheduleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding: ViewOlympiadMatchScheduleBinding =
        ViewOlympiadMatchScheduleBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Only the time text is set here. The match, phase flags and callbacks go unchanged to
     * playMatchButton.bind, which decides what is visible, and the Boolean or null returned by
     * onRemindClick drives that button's remind tint.
     */
    fun bind(
        match: Match,
        timeText: String,
        isBeforeMatch: Boolean,
        isOnAir: Boolean,
        isFinished: Boolean,
        onPlayClick: (ListPpv) -> Unit,
        onRemindClick: (Match) -> Boolean?,
        getReminderState: (Int) -> Boolean
    ) {
        with(binding) {
            textTime.text = timeText
            playMatchButton.bind(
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
}
