/*
 * Decides whether the player is fullscreen from manual calls and the sensor orientation flow.
 * While isFullscreenModeEnabled has collectors, each new portrait or landscape reading goes
 * through setFullscreenEnabled, but only if auto-rotation is on. The shared flow replays one value
 * to late collectors.
 */
package ru.vellanix.playersdk

import android.content.Context
import android.provider.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import ru.vellanix.playersdk.utils.ui.Orientation
import kotlin.coroutines.coroutineContext

class FullscreenModeHelper(context: Context, private val sensorOrientation: Flow<out Orientation>) {

    /**
     * Last mapped sensor value, null included, so a repeated reading is dropped even if the
     * earlier one was not applied.
     */
    private var lastFullscreen: Boolean? = null

    private val contentResolver = context.applicationContext.contentResolver

    private val _fullscreenModeFlow = MutableStateFlow(false)

    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    /**
     * Mirrors the flow's value, so it can be read without collecting.
     */
    private var fullscreenEnabled = _fullscreenModeFlow.value

    // While subscribed, sensor orientation changes drive the fullscreen state.
    val isFullscreenModeEnabled: Flow<Boolean> = _fullscreenModeFlow
        .onStart {
            // Runs in the sharing coroutine, so sensor collection stops when the last collector
            // leaves.
            sensorOrientation
                .map { orientationToFullscreen(it) }
                .filter { shouldApplyChange(it) }
                .onEach { setFullscreenEnabled(it!!) }
                .launchIn(CoroutineScope(coroutineContext))
        }
        .shareIn(scope, SharingStarted.WhileSubscribed(), 1)
        .distinctUntilChanged()

    private var orientationHandlingEnabled = true

    fun isFullscreenEnabled() = fullscreenEnabled

    fun setOrientationHandlingEnabled(enabled: Boolean) {
        orientationHandlingEnabled = enabled
    }

    fun setFullscreenEnabled(value: Boolean) {
        // Manual and sensor changes both pass here, so duplicates are dropped.
        if (value == fullscreenEnabled) return
        fullscreenEnabled = value
        _fullscreenModeFlow.value = value
    }

    private fun shouldApplyChange(isFullscreen: Boolean?): Boolean {
        // This is recorded before the checks: landscape while handling is off, then landscape
        // again once it is on, is not applied.
        val identical = isFullscreen == lastFullscreen
        lastFullscreen = isFullscreen
        return isFullscreen != null && !identical && orientationHandlingEnabled && !isAccelerometerRotationOff
    }

    /**
     * Преобразует ориентацию сенсора в состояние полноэкранного режима.
     *
     * @return false для портрета, true для ландшафта, null для неизвестной ориентации.
     */
    private fun orientationToFullscreen(orientation: Orientation): Boolean? {
        return when (orientation) {
            Orientation.PORTRAIT,
            Orientation.REVERSE_PORTRAIT -> false

            Orientation.LANDSCAPE,
            Orientation.REVERSE_LANDSCAPE -> true

            Orientation.UNKNOWN -> null
        }
    }

    private val isAccelerometerRotationOff: Boolean
        get() = try {
            Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION) == 0
        } catch (t: Throwable) {
            // An unreadable setting counts as rotation locked, so sensor changes are ignored.
            true
        }
}
