/*
 * Broadcasts AdProcessingEvent values to collectors of eventFlow. post emits without suspending
 * the caller, and reset drops the replayed event.
 */
package tv.valvoro.ads.listeners

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class AdProcessingEventBus {
    /**
     * Replay 1 lets a new collector get the latest event first. The one extra slot buffers a
     * further event before emit suspends on slow collectors.
     */
    private val _eventFlow: MutableSharedFlow<AdProcessingEvent> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 1
    )
    val eventFlow: SharedFlow<AdProcessingEvent> = _eventFlow.asSharedFlow()

    fun post(event: AdProcessingEvent) {
        // Each post starts its own coroutine, so events posted back to back have no guaranteed
        // order.
        GlobalScope.launch {
            _eventFlow.emit(event)
        }
    }

    fun reset() {
        _eventFlow.resetReplayCache()
    }
}
