package com.zentafen.club.presentation.vitrinatelecast

import android.content.res.Configuration

/**
 * The partner channel screen's orientation; [byUser] when the full-screen button chose it (the
 * orientation is then held against the device's rotation).
 */
sealed class ScreenOrientation(val byUser: Boolean) {
    class Portrait(byUser: Boolean) : ScreenOrientation(byUser)
    class Landscape(byUser: Boolean) : ScreenOrientation(byUser)
    class ReverseLandscape(byUser: Boolean) : ScreenOrientation(byUser)

    /** Whether the orientation is held, so a rotation of the device does not change it. */
    fun supportARotation(): Boolean = byUser

    /** The configuration's orientation (Configuration.ORIENTATION_*) that this one shows. */
    fun lastOrientation(): Int =
        if (isLandscape()) Configuration.ORIENTATION_LANDSCAPE else Configuration.ORIENTATION_PORTRAIT

    fun isLandscape(): Boolean = this !is Portrait
}
