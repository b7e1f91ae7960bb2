/*
 * Polls a forced-capping config until the calling coroutine scope is cancelled, and pushes each
 * fetched max bitrate into the fragment's current player.
 */
package ru.welsavia.channelone.tv1player.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

import ru.welsavia.channelone.tv1player.api.entries.ForceCappingResult
import ru.welsavia.channelone.tv1player.util.CappingUtils

suspend fun CoroutineScope.checkForceCapping(
    fragment: ValvoroTVPlayerFragment,
    forcedCappingConfigUrl: String,
    forcedCappingConfigReloadAfterMsec: Long,
) {
    while (isActive) {

        val result = CappingUtils.fetchForceCapping(
            forcedCappingConfigUrl,
            fragment.secondaryApiErrorListener
        )

        // Any result that is not a Config leaves the current cap unchanged.
        if (result is ForceCappingResult.Config) {
            fragment.valvoroTVPlayer?.setForceCappingBitrate(result.getForcedCappingMaxBitrateBps())
        }

        // Cancellation during the delay ends the loop; a zero interval refetches back to back.
        delay(forcedCappingConfigReloadAfterMsec)
    }
}
