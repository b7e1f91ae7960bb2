package ru.vellanix.playersdk

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Передаёт значение дальше; false — с задержкой 1100 миллисекунд.
 */
internal suspend fun FlowCollector<Boolean>.emitAfterDelay(value: Boolean) {
    // Only false is held back, so a true arriving later is never overtaken.
    if (value.not()) {
        delay(1100L)
    }
    emit(value)
}
