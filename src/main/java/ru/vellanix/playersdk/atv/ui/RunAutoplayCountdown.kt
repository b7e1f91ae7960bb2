/*
 * Counts the autoplay delay down in fixed steps. After each step it publishes the remaining time
 * to timeToNextItemPlay, and it plays the next content item once that time drops below 1. If the
 * coroutine is cancelled, the countdown stops without playing.
 */
package ru.vellanix.playersdk.atv.ui

import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

private suspend fun PlayerViewModel.runAutoplayCountdown(
    enabled: Boolean,
    timeToAutoplay: Ref.LongRef,
) {
    // When autoplay is disabled or the coroutine is already cancelled, nothing is published and
    // nothing is played.
    if (!enabled || !coroutineContext.isActive) {
        return
    }
    delay(AUTOPLAY_TIME_UPDATE_STEP_MS)
    while (true) {
        timeToAutoplay.element -= AUTOPLAY_TIME_UPDATE_STEP_MS
        timeToNextItemPlay.value = timeToAutoplay.element
        // For a step S and a start of 3S, the published values are 2S, S and 0, then the loop
        // breaks.
        if (timeToAutoplay.element < 1L) {
            break
        } else if (!coroutineContext.isActive) {
            return
        } else {
            delay(AUTOPLAY_TIME_UPDATE_STEP_MS)
        }
    }
    playNextContentItem()
}
