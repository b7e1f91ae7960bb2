/*
 * Broadcasts overlay tracking events to collectors of eventFlow; each post launches its own
 * coroutine, so post returns before the event is emitted.
 */
package tv.valvoro.ads.listeners

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class AdOverlayTrackingEventBus {
    /**
     * A replay of one hands each new collector the latest event until reset clears it.
     */
    private val _eventFlow = MutableSharedFlow<AdOverlayTrackingEvent>(
        replay = 1,
        extraBufferCapacity = 1
    )

    val eventFlow = _eventFlow.asSharedFlow()

    fun post(event: AdOverlayTrackingEvent) {
        GlobalScope.launch { _eventFlow.emit(event) }
    }

    fun reset() {
        _eventFlow.resetReplayCache()
    }

}
