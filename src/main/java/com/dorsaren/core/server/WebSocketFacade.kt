/*
 * Owns one WebSocketServerImpl and connects it to the segment pipeline: outgoing segments are
 * split into frames by FramesSender, and incoming frames flow from the server's channel into
 * SegmentFramesCollector on a background coroutine. startWebSocket must run before any frame is
 * received, because only a successful start launches the receive job.
 */
package com.dorsaren.core.server

import com.dorsaren.core.SegmentId
import com.dorsaren.core.utils.Log
import com.dorsaren.core.webview.PendingBuffers
import com.dorsaren.core.webview.RequestsHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import okio.BufferedSource

internal class WebSocketFacade(
    requestsHolder: RequestsHolder,
    pendingBuffers: PendingBuffers,
) {
    private val server: WebSocketServer = WebSocketServerImpl()
    private val framesCollector = SegmentFramesCollector(requestsHolder, pendingBuffers)
    /**
     * A SupervisorJob keeps a failure in one child from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var receiveJob: Job? = null

    fun hasConnections() = server.hasConnections()

    /**
     * A null host becomes an empty string.
     */
    fun getWebSocketUrl() = server.host.orEmpty()

    fun startWebSocket() {
        if (server.isRunning()) {
            return
        }
        // Tries ports 49152 through 49161 in turn; if all ten fail, it returns without error and
        // the server stays stopped.
        var port = INIT_PORT
        var attempts = 0
        while (attempts < ATTEMPTS_COUNT_THRESHOLD) {
            try {
                server.start(port)
                Log.d("WebSocket started on $port")
                subscribeReceive()
                break
            } catch (e: StartServerException) {
                Log.e("Can`t start local server on port = $port")
                attempts++
                port++
            }
        }
    }

    suspend fun sendSegment(segmentId: SegmentId, data: BufferedSource) {
        FramesSender(server).send(segmentId, data)
    }

    fun release() {
        server.stop()
    }

    private fun subscribeReceive() {
        // The guard stops a second consumer, since consumeAsFlow can be collected only once.
        if (receiveJob != null) {
            return
        }
        receiveJob = server
            .receivedFrames
            .consumeAsFlow()
            .onEach { framesCollector.collect(it) }
            .launchIn(scope)
    }

    companion object {
        private const val ATTEMPTS_COUNT_THRESHOLD = 10
        private const val INIT_PORT = 49152
    }
}
