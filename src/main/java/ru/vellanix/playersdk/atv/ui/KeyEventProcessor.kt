/*
 * Handles remote and keyboard keys that no view on the player screen consumed, and turns them into
 * view-model calls, router closes or events passed to the player controls. Every branch first
 * checks shared screen state: open overlays in the router, the end-action view, the controls'
 * visibility and whether the view model is in its progress state. On their first down event, seek
 * keys also arm a 500 ms main-thread timer, and if no up event cancels it in time,
 * PlayerControlsHelper is asked to show the controls. Back acts on the up event, so its down event
 * returns false, while the other keys act only on the first down event of a press.
 */
package ru.vellanix.playersdk.atv.ui

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View

import androidx.core.view.ViewCompat

import ru.vellanix.playersdk.atv.databinding.PlayerSdkFragmentPlayerBinding

internal class KeyEventProcessor(
    private val ui: PlayerSdkFragmentPlayerBinding,
    private val playerControlsHelper: PlayerControlsHelper,
    private val router: Router,
    private val viewModel: PlayerViewModel
) : ViewCompat.OnUnhandledKeyEventListenerCompat {

    /**
     * Runs on the main looper and routes messages to handleMessage, which only handles the seek
     * long-press timer.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), this::handleMessage)

    override fun onUnhandledKeyEvent(
        view: View,
        event: KeyEvent
    ): Boolean {
        // Each key code maps to one dispatcher; true marks the event consumed, while false, as for
        // every unlisted key, leaves it to the rest of the system.
        val handled: Boolean = when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> dispatchSeekKeyEvent(event)
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, KeyEvent.KEYCODE_MEDIA_REWIND -> dispatchSeekKeyEvent(
                event
            )
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> dispatchPlayPauseKeyEvent(event)
            KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE -> dispatchPlayPauseKeyEvent(
                event
            )
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> dispatchEnterKeyEvent(event)
            KeyEvent.KEYCODE_DPAD_DOWN -> dispatchDownKeyEvent(event)
            KeyEvent.KEYCODE_DPAD_UP -> dispatchUpKeyEvent(event)
            KeyEvent.KEYCODE_ESCAPE, KeyEvent.KEYCODE_BACK -> dispatchBackKeyEvent(event)
            else -> false
        }
        return handled
    }

    // Нажатие на центр (энтер)
    private fun dispatchEnterKeyEvent(keyEvent: KeyEvent): Boolean {
        // Acts only on the first down event when no controls, end action or overlay are on screen
        // and the progress state is off; otherwise false lets the key go on. The up and down
        // dispatchers below use the same gate.
        if (keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.repeatCount == 0 &&
            !overlayOrControlsOrEndActionVisible() && !isProgressUiState()
        ) {
            viewModel.onHiddenControlsOkClick()
            return true
        }
        return false
    }

    // Нажатие вниз при скрытых контролах
    private fun dispatchDownKeyEvent(keyEvent: KeyEvent): Boolean {
        if (keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.repeatCount == 0 &&
            !overlayOrControlsOrEndActionVisible() && !isProgressUiState()
        ) {
            viewModel.onHiddenControlsDownClick()
            return true
        }
        return false
    }

    // Нажатие вверх при скрытых контролах
    private fun dispatchUpKeyEvent(keyEvent: KeyEvent): Boolean {
        if (keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.repeatCount == 0 &&
            !overlayOrControlsOrEndActionVisible() && !isProgressUiState()
        ) {
            viewModel.onHiddenControlsUpClick()
            return true
        }
        return false
    }

    // Быстрый переход вперед или назад (KEYCODE_MEDIA_FAST_FORWARD, KEYCODE_MEDIA_REWIND)
    // или одинарный переход (KEYCODE_DPAD_LEFT, KEYCODE_DPAD_RIGHT)
    private fun dispatchSeekKeyEvent(event: KeyEvent): Boolean {
        var handled = false
        // While an overlay, the end action or the progress state is up, neither the timer nor the
        // controls see the event.
        if (!router.getHasOverlayScreens() && ui.endAction.visibility != View.VISIBLE &&
            !isProgressUiState()
        ) {
            // Example: a press at 0 ms arms the message for 500 ms; releasing at 300 ms removes it
            // and nothing happens, while holding until 600 ms lets it fire at 500 ms and show the
            // controls. Repeated down events leave the running timer alone.
            if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                handler.removeMessages(MESSAGE_SEEK_KEY_LONG_PRESSED)
                handler.sendEmptyMessageDelayed(
                    MESSAGE_SEEK_KEY_LONG_PRESSED,
                    LONG_PRESS_INTERVAL
                )
            } else if (event.action == KeyEvent.ACTION_UP) {
                handler.removeMessages(MESSAGE_SEEK_KEY_LONG_PRESSED)
            }
            // Events reach the controls only while they are visible, so with hidden controls a
            // short tap returns false and only the long-press timer reveals them.
            if (ui.playerControls.visibility == View.VISIBLE) {
                handled = ui.playerControls.dispatchKeyEvent(event)
            }
        }
        return handled
    }

    // Пока мы не покажем плеер контролс, сидк не делаем
    private fun onSeekKeyLongPressed() {
        playerControlsHelper.showPlayerControlsIfAllowed()
    }

    // Back закрывает верхний оверлей, иначе обрабатывается вьюмоделью при видимых контролах
    private fun dispatchBackKeyEvent(keyEvent: KeyEvent): Boolean {
        if (keyEvent.action == KeyEvent.ACTION_UP) {
            if (router.getHasOverlayScreens()) {
                // Экран дополнительного контента в стейте конца по Back не закрываем
                if (router.getTopOverlayScreen() == ru.vellanix.playersdk.atv.ui.OverlayScreen.ADDITIONAL_CONTENT && viewModel.uiState.value == UiState.AdditionalContentEndState) {
                    return false
                }
                // With any overlay open, Back goes to router.close() and is consumed, so the
                // controls branch is not reached on that press.
                router.close()
                return true
            }
            // The view model's return value decides whether Back is consumed, and an open camera
            // selector gets Back before the controls do.
            if (ui.playerControls.isControlsVisible) {
                return if (ui.playerControls.isCameraSelectorVisible) {
                    viewModel.onCameraSelectorBackClick()
                } else {
                    viewModel.onVisibleControlsBackClick()
                }
            }
        }
        return false
    }

    // Обрабатываем нажатия play/pause, если нет оверлеев, конечного действия и прогресса
    private fun dispatchPlayPauseKeyEvent(event: KeyEvent): Boolean {
        var handled = false
        if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
            if (!router.getHasOverlayScreens() && ui.endAction.visibility != View.VISIBLE &&
                !isProgressUiState()
            ) {
                val keyCode = event.keyCode
                when (keyCode) {
                    KeyEvent.KEYCODE_MEDIA_PLAY -> {
                        viewModel.onPlayClick()
                        handled = true
                    }

                    KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                        viewModel.onPauseClick()
                        handled = true
                    }

                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                        viewModel.onPlayPauseClick()
                        handled = true
                    }

                    else -> {}
                }
                // After a recognised media key the controls are shown unless the helper's
                // visibility mode is ALWAYS_HIDE.
                if (handled) {
                    playerControlsHelper.showPlayerControlsIfAllowed()
                }
            }
        }
        return handled
    }

    /**
     * True when anything is on screen above bare playback; Enter, Up and Down act only when this
     * is false.
     */
    private fun overlayOrControlsOrEndActionVisible(): Boolean {
        return ui.playerControls.isControlsVisible ||
                ui.endAction.visibility == View.VISIBLE ||
                router.getHasOverlayScreens()
    }

    private fun isProgressUiState(): Boolean {
        return viewModel.uiState.value == UiState.ProgressState
    }

    private fun handleMessage(msg: Message): Boolean {
        if (msg.what == MESSAGE_SEEK_KEY_LONG_PRESSED) {
            onSeekKeyLongPressed()
            return true
        }
        return false
    }
}

private const val MESSAGE_SEEK_KEY_LONG_PRESSED = 0

/**
 * Hold time in milliseconds before a held seek key shows the controls.
 */
private const val LONG_PRESS_INTERVAL = 500L
