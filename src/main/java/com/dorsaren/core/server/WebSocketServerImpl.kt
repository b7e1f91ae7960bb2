/*
 * Runs an embedded CIO WebSocket server on the loopback address and relays its traffic. start
 * checks the port, launches the engine without blocking and sets host, which isRunning reads. Each
 * client that connects becomes the current session that send writes to. Its data frames are queued
 * into receivedFrames for consumers, and connectionsCount tracks open sessions. stop shuts the
 * engine down and clears host at once, while the session is closed later on a background scope.
 */
package com.dorsaren.core.server

import com.dorsaren.core.SegmentId
import com.dorsaren.core.utils.Log
import io.ktor.server.application.Application
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.ApplicationEngine
import io.ktor.server.engine.embeddedServer
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.FrameType
import io.ktor.websocket.WebSocketSession
import io.ktor.websocket.close
import java.io.IOException
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

internal class WebSocketServerImpl : WebSocketServer {
    /**
     * Written by the connection handler and read by send and stop, which may run on other threads.
     */
    @Volatile
    private var currentWsSession: WebSocketSession? = null
    private var engine: ApplicationEngine? = null

    @Volatile
    override var host: String? = null
        private set

    /**
     * Unlimited capacity, so the send in handleIncomingFrame never suspends and a slow consumer
     * does not hold back the socket reader.
     */
    override val receivedFrames: Channel<Frame> = Channel(Channel.UNLIMITED)
    override fun hasConnections(): Boolean = isRunning() && connectionsCount.get() > 0
    /**
     * True from a successful start, whether or not a client has connected, until stop clears host.
     */
    override fun isRunning(): Boolean = host != null

    val connectionsCount = AtomicInteger(0)

    /**
     * SupervisorJob keeps one failed close job from cancelling the scope, so later stop calls can
     * still launch work on it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun start(port: Int) {
        // Binds and releases the port first, so a port already in use fails as
        // StartServerException before any engine is built.
        checkPortIsAvailable(port)
        try {
            engine = embeddedServer(CIO, port, HOST_IP) {
                module()
            }.start(wait = false)

            host = "ws://$HOST_IP:$port"
        } catch (cause: IOException) {
            throw StartServerException(port)
        }
    }

    private fun checkPortIsAvailable(port: Int) {
        val serverSocket = try {
            ServerSocket(port)
        } catch (_: Exception) {
            throw StartServerException(port)
        }
        serverSocket.close()
    }

    override suspend fun send(frame: Frame) {
        // With no client connected the frame is dropped without error.
        currentWsSession?.send(frame)
    }

    override fun stop() {
        engine?.stop()
        engine = null
        host = null
        // Closing suspends, so it runs on the scope and stop returns before the session is
        // actually closed.
        scope.launch {
            currentWsSession?.close(CloseReason(CloseReason.Codes.NORMAL, "TeleportSdk is shutdown"))
            currentWsSession = null
        }
    }

    private fun Application.module() {
        install(WebSockets) {
            // Pings every 15000 ms, and Long.MAX_VALUE puts no size cap on incoming frames.
            pingPeriodMillis = TimeUnit.SECONDS.toMillis(15)
            maxFrameSize = Long.MAX_VALUE
        }

        routing {
            webSocket {
                // A newer connection replaces the stored session, so send reaches only the latest
                // client.
                currentWsSession = this
                connectionsCount.incrementAndGet()
                try {
                    incoming.receiveAsFlow()
                        .collect { frame ->
                            handleIncomingFrame(frame)
                        }
                } finally {
                    // Runs once the incoming channel ends or collection throws.
                    connectionsCount.decrementAndGet()
                }
            }
        }
    }

    internal suspend fun handleIncomingFrame(frame: Frame) {
        // Reading bytes 0..3 needs a data payload of at least four bytes; a shorter frame logs no
        // segmentId.
        Log.d("incoming frame: ${frame.frameType} segmentId ${if (frame.data.size >= 4) SegmentId(frame.data.sliceArray(0..3)) else null}")
        if (frame.frameType.controlFrame) {
            when (frame.frameType) {
                FrameType.CLOSE -> {
                    connectionsCount.decrementAndGet()
                }

                else -> {
                    // nothing
                }
            }
        } else {
            // Only non-control frames (text, binary, continuation) reach consumers.
            receivedFrames.send(frame)
        }
    }

    companion object {
        private const val HOST_IP = "127.0.0.1"
    }
}
