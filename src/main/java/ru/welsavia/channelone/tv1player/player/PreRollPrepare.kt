/*
 * Prepares the pre-roll ad and stores prepareAd's result, whether ads exist, in the caller's
 * reference.
 */
package ru.welsavia.channelone.tv1player.player

import kotlin.jvm.internal.Ref
import ru.welsavia.channelone.tv1player.ad.VtvAdSdkSync

internal suspend fun preparePreRollAdsExist(adsExist: Ref.BooleanRef, currentAd: VtvAdSdkSync) {
    adsExist.element = currentAd.prepareAd()
}
