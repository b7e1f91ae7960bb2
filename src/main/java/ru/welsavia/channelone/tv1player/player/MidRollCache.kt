/*
 * Logs the start of caching, then asks the given mid-roll ad to prepare itself.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.ad.VtvAdSdkSync
import ru.welsavia.channelone.tv1player.util.Loggi

internal suspend fun cacheMidRollAd(currentAd: VtvAdSdkSync) {
    Loggi.i("AdInjection", "Begin cache")
    currentAd.prepareAd()
}
