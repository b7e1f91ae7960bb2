package ru.vellanix.playersdk.atv.widget.playercontrols

/**
 * State order matters to matching; pressed must be listed alongside focused and enabled.
 */
internal val RIPPLE_PRESSED_STATE = intArrayOf(
    android.R.attr.state_pressed,
    android.R.attr.state_focused,
    android.R.attr.state_enabled,
)

internal val RIPPLE_NORMAL_STATE =
    intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused)

/**
 * Sample strings used to size time labels to their widest possible form.
 */
internal val DURATION_WIDEST_TEXTS = arrayOf("44:44", "4:44:44", "44:44:44")
private const val TIME_DIVIDER = " / "
/**
 * Roughly one frame at 60 Hz, 16 ms after integer division.
 */
private const val PLAY_PAUSE_START_INDICATION_INTERVAL_MS = 1000L / 60L
private const val PLAY_PAUSE_HIDE_DELAY_MS = 2000L
private const val FAST_SEEK_STEP_MS = 10000L
private const val FAST_SEEK_DELAY_MS = 800L
private const val FAST_SEEK_TEXT_TIME_MS = 850L

private const val MESSAGE_FAST_SEEK = 0
private const val MESSAGE_HIDE_FAST_SEEK_REWIND = 1
private const val MESSAGE_HIDE_FAST_SEEK_FAST_FORWARD = 2
private const val MESSAGE_HIDE_PLAY_PAUSE = 3
private const val MESSAGE_FOCUS_VIEW_AVAILABLE = 4
private const val MESSAGE_MOMENTS_VISIBILITY_TOGGLE_BUTTON_LOSS_FOCUS = 5
