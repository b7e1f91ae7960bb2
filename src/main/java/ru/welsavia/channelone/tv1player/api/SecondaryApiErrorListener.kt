package ru.welsavia.channelone.tv1player.api

/** Reports failures of the player's secondary requests (schedules, capping, restrictions). */
interface SecondaryApiErrorListener {
    fun onRequestHttpErrorCode(code: Int, url: String, e: Exception)

    fun onParseResponseError(url: String, e: Exception)
}
