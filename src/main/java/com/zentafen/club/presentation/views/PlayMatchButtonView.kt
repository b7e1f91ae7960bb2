/*
 * Shows one action control for a match: a remind button before it, a live button while it is on
 * air, or a play button after it ends. bind hides all three when the match or its pay-per-view
 * item is missing. Otherwise it picks one control from the phase flags, checked in that order, and
 * wires its click. Play clicks pass the match's item to the callback, while the remind click
 * passes the match itself and uses the result to set the tint.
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
import com.zentafen.club.data.model.Match

import nskobfuscated.databinding.ViewPlayMatchButtonBinding
import nskobfuscated.extensions.resolveColor

class PlayMatchButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding: ViewPlayMatchButtonBinding =
        ViewPlayMatchButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The theme's colorPrimary marks an active reminder and iconSecondary an inactive one.
     */
    private fun setRemindTintFromState(remindEnabled: Boolean) {
        binding.imageButtonRemind.imageTintList = ColorStateList.valueOf(
            context.resolveColor(if (remindEnabled) R.attr.colorPrimary else R.attr.iconSecondary)
        )
    }

    fun bind(
        match: Match?,
        isBeforeMatch: Boolean,
        isOnAir: Boolean,
        isFinished: Boolean,
        onPlayClick: (ListPpv) -> Unit,
        onRemindClick: (Match) -> Boolean?,
        getReminderState: (Int) -> Boolean
    ) {
        with(binding) {
            // Both the match and its item must be present: the item's id keys the reminder state,
            // and the item is what play clicks pass on.
            val ppv = match?.ppv
            if (match == null || ppv == null) {
                imageButtonPlay.isVisible = false
                imageButtonRemind.isVisible = false
                buttonLive.isVisible = false
                return
            }

            when {
                // Earlier branches win when several flags are true; when none is true, the
                // controls keep the visibility and listeners left by the previous bind.
                isBeforeMatch -> {
                    // The initial tint comes from getReminderState, looked up by the item's id.
                    setRemindTintFromState(getReminderState.invoke(ppv.id))
                    imageButtonRemind.setOnClickListener {
                        val isSubscribed = onRemindClick.invoke(match)
                        // A null result leaves the tint unchanged; true or false sets it directly
                        // without reading getReminderState again.
                        if (isSubscribed != null) {
                            setRemindTintFromState(isSubscribed)
                        }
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
