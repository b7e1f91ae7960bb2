package ru.vellanix.playersdk.atv.widget.playercontrols

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable

/**
 * Ripple with a mask that can be mirrored for the rewind side; no content drawable.
 */
@SuppressLint("PrivateResource")
internal class SeekRippleDrawable(colorStateList: ColorStateList, isMirroredHorizontal: Boolean) :
    RippleDrawable(colorStateList, null, Mask(isMirroredHorizontal))
