package com.zentafen.club.presentation.match

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment

/** The system bars of the fragment's window (none when it has no activity). */
fun Fragment.systemBarsController(): WindowInsetsControllerCompat? =
    activity?.window?.let { WindowCompat.getInsetsController(it, it.decorView) }

/** Dark status bar icons on a light background (true), else light ones. */
fun WindowInsetsControllerCompat.setLightStatusBar(light: Boolean) {
    isAppearanceLightStatusBars = light
}
