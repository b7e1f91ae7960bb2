package tv.valvoro.ads.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow

/**
 * Функция для измерения времени загрузки рекламы
 * @param payload Функция, время работы которой нужно измерить
 */
suspend inline fun measureAdLoadingTime(payload: suspend () -> Unit): Long {
    // Wall-clock time, so a clock change during payload can skew or negate the result.
    val continueTime = System.currentTimeMillis()
    payload()
    return System.currentTimeMillis() - continueTime
}

/**
 * Ticker - функция для запуска цикла с помощью корутин
 * @param start Число с которого стартует вызов
 * @param end Число которым остановится вызов
 */
fun tickerFlow(start: Long, end: Long = 0) = flow {
    // Counts down inclusively, e.g. start 3 gives 3, 2, 1, 0; if start is less than end, nothing
    // is emitted.
    for (i in start downTo end) {
        emit(i)
        // A one-millisecond suspension between values, not a one-second tick.
        delay(1)
    }
}
