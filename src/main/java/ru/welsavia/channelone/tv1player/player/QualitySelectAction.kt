/*
 * Applies a chosen quality to the given player, then stores it through QualityUtils; the store
 * always runs, whatever happened in setQuality.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.util.QualityUtils

internal class QualitySelectAction(private val valvoroTVPlayer: ValvoroTVPlayer) :
    (Quality) -> Unit {

    override fun invoke(quality: Quality) {
        valvoroTVPlayer.setQuality(quality)
        //сохранить выбранное качество
        QualityUtils.saveToSharedPreferences(quality)
    }
}
