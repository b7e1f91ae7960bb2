package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.player.model.ErrorId

/** Statistics events the host or the player's own error handling report. */
interface StatisticMethods {
    fun trackMainContentError(title: String, errorCode: String, errorId: ErrorId)
}
