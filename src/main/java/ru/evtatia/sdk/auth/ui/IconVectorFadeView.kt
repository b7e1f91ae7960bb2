/*
 * Subclasses the generic fade icon view so that its background and image are tinted from
 * ColorScheme. Each color is wrapped in a single-color ColorStateList, so every view state shows
 * the same tint.
 */
package ru.evtatia.sdk.auth.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

class IconVectorFadeView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ru.evtatia.sdk.gui.widgetV2.image.IconVectorFadeView(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)

    /**
     * defStyleAttr defaults to a.v here, not 0, so inflated views pick up that style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, ru.evtatia.sdk.gui.gui.a.v)

    override fun getBackgroundColor(): ColorStateList {
        return ColorStateList.valueOf(ColorScheme.getSecondaryGhostColor(context))
    }

    override fun getImageColor(): ColorStateList {
        return ColorStateList.valueOf(ColorScheme.getThirdAccentColorForIcon(context))
    }

}
