/*
 * Abstraction over a local WebSocket server that starts on a port, sends frames and delivers
 * received frames through a channel.
 */
package com.dorsaren.core.server

import io.ktor.websocket.Frame
import kotlinx.coroutines.channels.Channel

interface WebSocketServer {

    fun isRunning(): Boolean
    fun start(port: Int)
    fun hasConnections(): Boolean
    suspend fun send(frame: Frame)
    fun stop()

    val host: String?
    val receivedFrames: Channel<Frame>
}
