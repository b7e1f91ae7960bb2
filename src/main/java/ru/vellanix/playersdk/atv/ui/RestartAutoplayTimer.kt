package ru.vellanix.playersdk.atv.ui

/**
 * The value is ignored; every emission restarts the timer the same way.
 */
private suspend fun PlayerViewModel.restartAutoplayTimer(value: Boolean) {
    startNextItemAutoplayTimer()
}
