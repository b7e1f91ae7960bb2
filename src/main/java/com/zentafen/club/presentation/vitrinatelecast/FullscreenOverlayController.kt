package com.zentafen.club.presentation.vitrinatelecast

import android.content.Context
import android.view.OrientationEventListener

/**
 * Follows the device's rotation once enabled (the player has started) and tells the listener each
 * new orientation it settles in: upright is portrait, turned left landscape, turned right reverse
 * landscape. A null listener stops it.
 */
class FullscreenOverlayController(context: Context) {

    private var listener: ((ScreenOrientation) -> Unit)? = null
    private var last: Int = -1

    private val sensor = object : OrientationEventListener(context) {
        override fun onOrientationChanged(degrees: Int) {
            if (degrees == ORIENTATION_UNKNOWN) return
            // The nearest quarter turn: 0 upright, 90 turned right, 180 upside down, 270 turned left.
            val quarter = (degrees + 45) / 90 % 4
            if (quarter == last) return
            last = quarter
            listener?.invoke(
                when (quarter) {
                    1 -> ScreenOrientation.ReverseLandscape(false)
                    3 -> ScreenOrientation.Landscape(false)
                    else -> ScreenOrientation.Portrait(false)
                }
            )
        }
    }

    fun setOrientationListener(listener: ((ScreenOrientation) -> Unit)?) {
        this.listener = listener
        if (listener == null) {
            sensor.disable()
            last = -1
        }
    }

    fun enable() {
        if (listener != null && sensor.canDetectOrientation()) sensor.enable()
    }
}
