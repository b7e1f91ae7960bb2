/*
 * A no-op WebSocketServer that never runs or has connections, ignores start, send and stop, and
 * reports an empty host.
 */
package com.dorsaren.core.server

import io.ktor.websocket.Frame
import kotlinx.coroutines.channels.Channel

class EmptySocketServer: WebSocketServer {

    /**
     * Nothing here ever sends to this channel, so a consumer only waits.
     */
    override val receivedFrames: Channel<Frame> = Channel(onUndeliveredElement = {})

    override fun isRunning(): Boolean = false

    override fun start(port: Int) {}

    override fun hasConnections() = false

    override suspend fun send(frame: Frame) {

    }

    override fun stop() {

    }

    override val host: String = ""
}
