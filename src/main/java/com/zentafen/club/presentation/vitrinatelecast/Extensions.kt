/*
 * Adapts the player fragment's listener interfaces to Kotlin lambdas and switches the activity
 * window between a bar-hidden mode and a normal mode. The dialog and EPG helpers each wrap the
 * given lambdas in an anonymous listener object and register it on the fragment. hideSystemBars
 * and showSystemBars mirror each other: each sets the bar behaviour, the status-bar icon
 * appearance and, on Android P and newer, the cutout mode, then hides or shows both status and
 * navigation bars. viewCreated turns the moment a fragment's view exists into a cold Flow.
 */
package com.zentafen.club.presentation.vitrinatelecast

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.fragment.app.Fragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import ru.welsavia.channelone.tv1player.dialog.DialogButtonListener
import ru.welsavia.channelone.tv1player.epg.EpgListener
import ru.welsavia.channelone.tv1player.epg.model.ClientProgram
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragment

/**
 * The positive and negative lambdas are forwarded by the listener; every lambda defaults to a
 * no-op, so callers pass only the ones they need.
 */
fun ValvoroTVPlayerFragment.setDialogCallbacks(
    onPositiveClicked: () -> Unit = {},
    onNegativeClicked: () -> Unit = {},
    onCancelClicked: () -> Unit = {}
) =
    setDialogButtonListener(object : DialogButtonListener {
        override fun onPositivePressed() = onPositiveClicked()
        override fun onNegativePressed() = onNegativeClicked()
    })

fun ValvoroTVPlayerFragment.setProgramChangeListener(
    onProgramChanged: (
        ClientProgram
    ) -> Unit
) =
    setEpgListener(object : EpgListener {
        // Each program the EPG reports as started is handed unchanged to the lambda.
        override fun newProgramStarted(program: ClientProgram) = onProgramChanged(program)
    })

fun Activity.hideSystemBars() {
    // If the activity has no window, nothing happens.
    window?.let { window ->
        val insetsController = WindowInsetsControllerCompat(window, window.decorView).apply {
            systemBarsBehavior = 0
            isAppearanceLightStatusBars = false

            // The cutout mode attribute exists only from API 28, so older versions skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
            }
        }

        // Both bar types are joined into one mask with a bitwise or, so a single call hides both.
        insetsController.hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
    }
}

fun Activity.showSystemBars() {
    window?.let { window ->
        val insetsController = WindowInsetsControllerCompat(window, window.decorView).apply {
            systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            // True asks for dark status-bar icons, the opposite of the false set in
            // hideSystemBars.
            isAppearanceLightStatusBars = true

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }

        insetsController.show(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
    }
}

// Polls every 300 ms until the fragment has a view, then emits it once
fun Fragment.viewCreated(): Flow<View> = flow {
    // The flag ends the loop after the first emission; the flow is cold, so each collector runs
    // its own polling, and cancelling the collector stops it at the next delay.
    var viewCreated = false

    do {
        // The view is read into a local, so the null check and the emit use the same reference.
        val view = view
        if (view != null) {
            emit(view)
            viewCreated = true
        }

        // The delay also runs once after the emission, so the flow completes about 300 ms after
        // emitting; while no view exists it keeps polling indefinitely.
        delay(300L)
    } while (viewCreated.not())
}
