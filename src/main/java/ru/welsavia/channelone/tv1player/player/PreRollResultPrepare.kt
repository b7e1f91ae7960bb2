/*
 * Prepares the pre-roll result ad and stores prepareAd's result in the caller's boolean reference.
 */
package ru.welsavia.channelone.tv1player.player

import kotlin.jvm.internal.Ref
import ru.welsavia.channelone.tv1player.ad.VtvAdSdkSync

internal suspend fun preparePreRollResultAdsExist(adsExist: Ref.BooleanRef, currentAd: VtvAdSdkSync) {
    adsExist.element = currentAd.prepareAd()
}
