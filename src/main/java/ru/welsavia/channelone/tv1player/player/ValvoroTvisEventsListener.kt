/*
 * Forwards interactive-overlay lifecycle events from the tvis library to the player's statistics
 * tracker, one tracker call per event.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.valvoro.tvis.interfaces.TvisEventsListener

internal class ValvoroTvisEventsListener(
    private val player: ModernValvoroTVPlayer,
) : TvisEventsListener {

    override fun interactiveRequest() {
        // Read fresh from the player on each event; while it is null, the event is silently
        // dropped, as in every handler here.
        val tracker: ValvoroStatisticTracker? = player.valvoroStatisticTracker
        tracker?.tvisRequest()
    }

    override fun interactiveStart() {
        player.valvoroStatisticTracker?.tvisStart()
    }

    override fun interactiveEnd() {
        player.valvoroStatisticTracker?.tvisEnd()
    }

    override fun interactiveExpanded() {
        player.valvoroStatisticTracker?.tvisExpanded()
    }

    override fun interactiveError(error: Throwable) {
        player.valvoroStatisticTracker?.tvisError(error)
    }
}
