/*
 * Broadcasts ad view events over a shared flow; post emits them asynchronously, and reset clears
 * the event that a new collector would otherwise replay.
 */
package tv.valvoro.ads.listeners

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class AdViewEventBus {

    /**
     * With replay = 1, each new collector first receives the most recently posted event.
     */
    private val _eventFlow = MutableSharedFlow<AdViewEvent>(replay = 1, extraBufferCapacity = 1)
    val eventFlow: SharedFlow<AdViewEvent> = _eventFlow.asSharedFlow()

    fun post(event: AdViewEvent) {
        GlobalScope.launch {
            _eventFlow.emit(event)
        }
    }

    fun reset() {
        // Without this, a collector that subscribes later still receives the last posted event,
        // even a stale one.
        _eventFlow.resetReplayCache()
    }
}
