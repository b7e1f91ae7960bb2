/*
 * Switches the player's current ad to a mid-roll built from the mapped ads and slot length.
 */
package ru.welsavia.channelone.tv1player.player

import kotlin.math.floor
import ru.welsavia.channelone.tv1player.api.model.AdObject
import ru.welsavia.channelone.tv1player.player.model.AdType

@Suppress("MagicNumber")
internal suspend fun ModernValvoroTVPlayer.windupMidRoll(
    mappedAds: List<AdObject>,
    slotLengthMsec: Long,
    upid: Int?,
) {
    changeCurrentAd(
        AdType.MIDROLL,
        mappedAds,
        floor(slotLengthMsec / 1000.0).toLong(),
        upid,
    )
}
