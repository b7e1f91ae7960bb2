/*
 * Prepares the pause-roll ad and writes prepareAd's result into the caller's shared boolean
 * reference.
 */
package ru.welsavia.channelone.tv1player.player

import kotlin.jvm.internal.Ref
import ru.welsavia.channelone.tv1player.ad.VtvAdSdkSync

internal suspend fun preparePauseRollCreatives(hasCreatives: Ref.BooleanRef, currentAd: VtvAdSdkSync) {
    hasCreatives.element = currentAd.prepareAd()
}
