/*
 * Shows a schedule row's time text and one action control for a pay-per-view item, chosen by the
 * match phase flags passed to bind. bind sets the text first, then either hides every control when
 * there is no item or picks the remind, live or play control and wires its click to the given
 * callbacks. The remind tint is read from getReminderState, keyed by the item's id, both at bind
 * time and again after each remind click.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.zentafen.club.R
import com.zentafen.club.data.model.ListPpv

import nskobfuscated.databinding.ViewOldMatchScheduleBinding
import nskobfuscated.extensions.resolveColor

class OldMatchScheduleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding: ViewOldMatchScheduleBinding =
        ViewOldMatchScheduleBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Tints the remind icon with the theme's colorPrimary attribute when a reminder is on and with
     * iconSecondary otherwise, resolving the color against this view's context on each call.
     */
    private fun setRemindTintFromState(remindEnabled: Boolean) {
        binding.imageButtonRemind.imageTintList = ColorStateList.valueOf(
            context.resolveColor(if (remindEnabled) R.attr.colorPrimary else R.attr.iconSecondary)
        )
    }

    fun bind(
        ppv: ListPpv?,
        timeText: String,
        isBeforeMatch: Boolean,
        isOnAir: Boolean,
        isFinished: Boolean,
        onPlayClick: (ListPpv) -> Unit,
        onRemindClick: (ListPpv) -> Unit,
        getReminderState: (Int) -> Boolean
    ) {
        with(binding) {
            textTime.text = timeText

            // The time text is set before this return, so a row without an item still shows its
            // time, with all three controls hidden.
            if (ppv == null) {
                imageButtonPlay.isVisible = false
                imageButtonRemind.isVisible = false
                buttonLive.isVisible = false
                return
            }

            when {
                // Branches are checked in order, so when several flags are true the earlier phase
                // wins; when none is true, visibility and listeners stay as a previous bind left
                // them.
                isBeforeMatch -> {
                    setRemindTintFromState(getReminderState.invoke(ppv.id))
                    imageButtonRemind.setOnClickListener {
                        onRemindClick.invoke(ppv)
                        // The tint is re-read after the callback instead of toggled locally, so it
                        // shows whatever state onRemindClick stored for this id.
                        setRemindTintFromState(getReminderState.invoke(ppv.id))
                    }

                    imageButtonPlay.isVisible = false
                    buttonLive.isVisible = false
                    imageButtonRemind.isVisible = true
                }

                isOnAir -> {
                    buttonLive.setOnClickListener {
                        onPlayClick.invoke(ppv)
                    }

                    imageButtonPlay.isVisible = false
                    buttonLive.isVisible = true
                    imageButtonRemind.isVisible = false
                }

                isFinished -> {
                    imageButtonPlay.setOnClickListener {
                        onPlayClick.invoke(ppv)
                    }

                    imageButtonPlay.isVisible = true
                    buttonLive.isVisible = false
                    imageButtonRemind.isVisible = false
                }
            }
        }
    }
}
