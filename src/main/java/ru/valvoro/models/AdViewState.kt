/*
 * Sealed set of player states: playing, stopped, user interaction on or off, and key presses.
 */
package ru.valvoro.models

import android.view.KeyEvent

sealed interface AdViewState {
    object Playing : AdViewState
    object Stopped : AdViewState
    data class Interaction(val isInteracting: Boolean) : AdViewState
    data class KeyClicked(val keyCode: Int, val event: KeyEvent?) : AdViewState
}
