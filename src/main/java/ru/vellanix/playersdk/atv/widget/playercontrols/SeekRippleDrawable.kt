package ru.vellanix.playersdk.atv.widget.playercontrols

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable

/**
 * Ratio constant; its use is not shown in this file.
 */
private const val HEIGHT_FRAC = 3.17646f

/**
 * Ripple with a mask that can be mirrored for the rewind side; no content drawable.
 */
@SuppressLint("PrivateResource")
internal class SeekRippleDrawable(colorStateList: ColorStateList, isMirroredHorizontal: Boolean) :
    RippleDrawable(colorStateList, null, Mask(isMirroredHorizontal))
