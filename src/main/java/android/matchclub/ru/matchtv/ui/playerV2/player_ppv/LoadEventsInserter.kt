/*
 * Passes loaded game events, together with the screen's match and players, to its statistic
 * provider.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_ppv

import android.matchclub.ru.matchtv.rest.model.game_statistic.CEvent
import android.util.Log

class LoadEventsInserter(
    private val event: CEvent,
    private val screen: VideoPlayerFragmentV2k,
) {
    suspend fun run() {
        Log.d("VideoPlayerFragment2k","onLoadEvents")
        Log.d("VideoPlayerFragment2k","events ${event.message.result.events.size}")

        // The insert is gated on the statistics list being non-empty, not on the events count
        // logged above.
        if (event.message.result.statistics.size > 0)
        screen.gameStatisticProvider.insertEvents(
            events = event,
            match = screen.match,
            players = screen.players,
        )
    }
}
