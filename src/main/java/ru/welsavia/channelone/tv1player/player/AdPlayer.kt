package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.api.entries.AdInjection

interface AdPlayer {

    /**
     * Suspends, so it is called from a coroutine, unlike the other slot methods.
     */
    suspend fun tryShowPreRollSlot()

    fun tryShowPauseRollSlot()

    /**
     * Takes the injection and a nullable upid; broadcastTimestampMs is in milliseconds.
     */
    fun windupPreloadMidRoll(adInjection: AdInjection, broadcastTimestampMs: Long, upid: Int?)

    fun checkTimestampAndStartMidRollIfNeed(broadcastTimestampMs: Long, isUsingAdInjections: Boolean)
}
