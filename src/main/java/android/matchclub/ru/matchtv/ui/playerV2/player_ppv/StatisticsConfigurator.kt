package android.matchclub.ru.matchtv.ui.playerV2.player_ppv

import android.matchclub.ru.matchtv.App

import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.sample.statistics.setStatisticsConfigurationData

class StatisticsConfigurator(
    private val player: Player,
    private val screen: VideoPlayerFragmentV2k,
) {

    fun run() {
        // Both branches throw if preferences or its id() is null, since accessToken is forced with
        // !!.
        if (App.info != null && App.info?.pass_media_id != null)
            // With a pass_media_id present, it is sent as both userId and userPassportId.
            player.setStatisticsConfigurationData(
                uid = screen.preferences?.id()!!,
                userId = App.info?.pass_media_id,
                userPassportId = App.info?.pass_media_id,
                statUrl = screen.stat_url,
            )
        else {
            // Without App.info or a pass_media_id, empty strings are sent for userId and
            // userPassportId.
            player.setStatisticsConfigurationData(
                uid = screen.preferences?.id()!!,
                userId = "",
                userPassportId = "",
                statUrl = screen.stat_url,
            )
        }
    }
}
