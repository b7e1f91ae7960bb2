/*
 * Starts playback behind the EPG with one EPG request, then playback, then the repeating EPG
 * request loop; with no provider, playback starts directly.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource

internal suspend fun ModernValvoroTVPlayer.startAfterEpg(
    epgProvider: EpgProvider?,
    playerDataSource: PlayerDataSource,
) {
    epgProvider?.firstOnceRequest()

    startAfterEpgUpdate(playerDataSource)

    epgProvider?.startEpgApiRequestLoop()
}
