/*
 * A list detail row whose image slot holds the themed IconVectorFadeView; each constructor chains
 * to the three-argument super call.
 */
package ru.evtatia.sdk.auth.ui

import android.content.Context
import android.util.AttributeSet

class ItemVectorFadeDetailView : ru.evtatia.sdk.gui.widgetV2.list.item_detail.a {

    constructor(context: Context) : this(context, null)

    /**
     * Built with only a context, so the icon falls back to null attrs and the a.v style.
     */
    override fun createImageView(): IconVectorFadeView {
        return IconVectorFadeView(context)
    }

    constructor(context: Context,
                  attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

}
