/*
 * Broadcasts ad block events over a shared flow; post emits them asynchronously, and reset clears
 * the event that a new collector would otherwise replay.
 */
package tv.valvoro.ads.listeners

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class AdsBlockEventBus {

    private val _eventFlow = MutableSharedFlow<AdsBlockEvent>(replay = 1, extraBufferCapacity = 1)
    val eventFlow: SharedFlow<AdsBlockEvent> = _eventFlow.asSharedFlow()

    fun post(event: AdsBlockEvent) {
        // Each post launches its own coroutine, so it returns before the event is emitted.
        GlobalScope.launch {
            _eventFlow.emit(event)
        }
    }

    fun reset() {
        _eventFlow.resetReplayCache()
    }
}
