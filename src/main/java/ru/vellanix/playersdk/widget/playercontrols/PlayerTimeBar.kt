package ru.vellanix.playersdk.widget.playercontrols

import android.content.Context
import android.util.AttributeSet
import com.google.android.exoplayer2.ui.DefaultTimeBar

/**
 * The controls' time bar: exoplayer's time bar whose position never passes [setMaxPosition] (the
 * live edge of a live stream), with that edge marked as its buffered position.
 */
class PlayerTimeBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : DefaultTimeBar(context, attrs) {

    private var maxPosition = Long.MAX_VALUE

    /** Marks the live edge of the stream. */
    fun setLivePosition(positionMs: Long) = setBufferedPosition(positionMs)

    fun setMaxPosition(positionMs: Long) {
        maxPosition = positionMs
    }

    override fun setPosition(position: Long) = super.setPosition(position.coerceAtMost(maxPosition))
}
