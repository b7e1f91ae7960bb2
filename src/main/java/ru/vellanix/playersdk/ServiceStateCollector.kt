/*
 * Forwards each boolean to PlayerService: true starts it for this player's id, false sends a stop.
 */
package ru.vellanix.playersdk

import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.vellanix.playersdk.service.PlayerService

internal class ServiceStateCollector(private val player: Player) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        handleServiceState(value)
    }

    /**
     * true — запускает [PlayerService] для плеера, false — останавливает.
     */
    private suspend fun handleServiceState(state: Boolean) {
        if (state) {
            // TimeoutCancellationException is caught before its CancellationException parent, so
            // timeouts are ignored, other cancellations rethrow, and any other failure is dropped.
            try {
                PlayerService.startWithPlayerId(player.context, player.playerId)
            } catch (e: TimeoutCancellationException) {
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
            }
        } else {
            PlayerService.sendStopWithPlayerId(player.context, player.playerId)
        }
    }
}
