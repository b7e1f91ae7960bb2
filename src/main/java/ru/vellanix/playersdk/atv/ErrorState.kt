package ru.vellanix.playersdk.atv

/**
 * Ошибка плеера.
 * @param playerError исключение, вызвавшее ошибку.
 */
data class ErrorState(
  val playerError: Throwable
) : PlayerState()
