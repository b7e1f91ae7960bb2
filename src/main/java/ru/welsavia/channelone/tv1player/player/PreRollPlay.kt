/*
 * Plays the current pre-roll ad, passing along the elapsed time in milliseconds.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.ad.VtvAdSdkSync

internal suspend fun playPreRollAd(currentAd: VtvAdSdkSync, elapsedTimeMsec: Long) {
    currentAd.playAd(elapsedTimeMsec)
}
