package com.zentafen.club.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.zentafen.club.R
import com.zentafen.club.data.model.MatchPlayer

/** A player's place on the football pitch of a line-up: shirt number over the name. */
class FootballPlayerPlacementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setTextColor(context.getColor(R.color.phone_text_primary))
    }

    fun bindPlayer(player: MatchPlayer) {
        text = listOfNotNull(player.shirtNumber?.toString(), player.name).joinToString("\n")
    }
}
