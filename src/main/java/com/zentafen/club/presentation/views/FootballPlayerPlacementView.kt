package com.zentafen.club.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.zentafen.club.R
import com.zentafen.club.data.model.MatchPlayer

/** A player's place on the football pitch of a line-up (a cell of a column): shirt number over the name. */
class FootballPlayerPlacementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayoutCompat(context, attrs) {

    private val textView = AppCompatTextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(context.getColor(R.color.phone_text_primary))
    }

    init {
        gravity = Gravity.CENTER
        addView(textView)
    }

    fun bindPlayer(player: MatchPlayer) {
        textView.text = listOfNotNull(player.shirtNumber, player.name).joinToString("\n")
    }
}
