/*
 * Declares a time bar with no behaviour of its own: each of the five constructors passes its
 * arguments to the matching BasePlayerTimeBar constructor, so the view can be built from code or
 * inflated from XML.
 */
package ru.vellanix.playersdk.atv.widget.playercontrols

import android.content.Context
import android.util.AttributeSet

class PlayerTimeBar : BasePlayerTimeBar {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        timebarAttrs: AttributeSet?
    ) : super(context, attrs, defStyleAttr, timebarAttrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        timebarAttrs: AttributeSet?,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, timebarAttrs, defStyleRes)
}
