package ru.vellanix.playersdk.atv.widget.playercontrols

import android.content.Context
import android.util.AttributeSet
import com.google.android.exoplayer2.ui.DefaultTimeBar

/**
 * Base of the player's time bar: exoplayer's time bar (position, buffered position, scrubbing with
 * touch and keys, styled by its attributes), with the same constructors.
 */
open class BasePlayerTimeBar : DefaultTimeBar {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        timebarAttrs: AttributeSet?,
    ) : super(context, attrs, defStyleAttr, timebarAttrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        timebarAttrs: AttributeSet?,
        defStyleRes: Int,
    ) : super(context, attrs, defStyleAttr, timebarAttrs, defStyleRes)
}
