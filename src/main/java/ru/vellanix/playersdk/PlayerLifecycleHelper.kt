/*
 * Reference-counts helpers per playerId in a map shared by all instances and guarded by locking on
 * it, releasing the Player when the last helper lets go. Constructing a helper registers it and
 * cancels any pending release; playerMayBeReleased decrements the count and, at zero, schedules
 * the release on the main dispatcher. setActive keeps a separate count that isPlayerActive reads.
 */
package ru.vellanix.playersdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Хелпер для корректной работы подписок на [Player].
 * Когда последний подписчик вызывает [playerMayBeReleased], [Player] освобождается.
 */
class PlayerLifecycleHelper(private val player: Player) {

    private class SubscribersContext(
        var subscribersCount: Int,
        var activeSubscribers: Int = 0,
        val scope: CoroutineScope = CoroutineScope(Dispatchers.Main.immediate)
    )

    companion object {
        private val subscribersContexts = HashMap<String, SubscribersContext>()

        /**
         * Elvis binds tighter than >, so an unknown playerId counts as zero and gives false.
         */
        fun isPlayerActive(playerId: String) = subscribersContexts[playerId]?.activeSubscribers ?: 0 > 0
    }

    private var active = false
    private var released = false

    /**
     * A first helper creates the context with count 1; later ones increment it and cancel scope
     * children, aborting any pending release.
     */
    init {
        synchronized(subscribersContexts) {
            subscribersContexts[player.playerId].let { subscribersContext ->
                if (subscribersContext == null) {
                    subscribersContexts[player.playerId] = SubscribersContext(1)
                } else {
                    subscribersContext.subscribersCount++
                    subscribersContext.scope.coroutineContext.cancelChildren()
                }
            }
        }
    }

    fun playerMayBeReleased() {
        synchronized(subscribersContexts) {
            // released makes a second call on this instance do nothing.
            if (released.not()) {
                released = true
                subscribersContexts[player.playerId].let { context ->
                    context ?: error("There is no subscribersContext")
                    context.subscribersCount--
                    if (context.subscribersCount > 0) return
                    context.scope.coroutineContext.cancelChildren()

                    val overlayVisibleState = player.overlayVisibleState.value
                    context.scope.launch {
                        player.overlayVisibleState.first { it.not() }
                        // If the overlay was visible at call time or player.isProcessing is true,
                        // release waits 4000 ms more.
                        if (overlayVisibleState || player.isProcessing) delay(timeMillis = 4000)
                        synchronized(subscribersContexts) {
                            subscribersContexts.remove(player.playerId)
                            player.release()
                        }
                    }
                }
            }
        }
    }

    /**
     * Отмечает подписку активной или неактивной; учитывается в [isPlayerActive].
     */
    fun setActive(isActive: Boolean) {
        synchronized(subscribersContexts) {
            // Only a real change adjusts the count, so repeated calls with the same value can't
            // make it drift.
            if (active != isActive) {
                active = isActive
                subscribersContexts[player.playerId].let { context ->
                    context ?: error("There is no subscribersContext")
                    if (active) context.activeSubscribers++ else context.activeSubscribers--
                }
            }
        }
    }
}
