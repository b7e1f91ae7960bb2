/*
 * Restarts autoplay by calling startNextItemAutoplayTimer on the PlayerViewModel receiver.
 */
package ru.vellanix.playersdk.atv.ui

internal suspend fun PlayerViewModel.restartAutoplayTimer(value: Boolean) {
    startNextItemAutoplayTimer()
}
