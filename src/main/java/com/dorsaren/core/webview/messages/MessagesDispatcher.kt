/*
 * Routes messages between native code and a JavaScript bridge in both directions. Incoming bridge
 * messages are consumed one at a time in the given scope. Send messages go to a handler chosen by
 * method name, and its results are posted back as resolve messages. Resolve messages complete a
 * native call that is still waiting. Native calls that expect an answer first register a
 * continuation in a concurrent map keyed by request id, and the matching resolve removes that
 * entry and resumes it with the output of its resolve handler.
 */
package com.dorsaren.core.webview.messages

import android.net.Uri
import com.dorsaren.core.PeeringMode
import com.dorsaren.core.SegmentId
import com.dorsaren.core.SegmentQuality
import com.dorsaren.core.SegmentType
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.metrics.milestones.SegmentOpenMilestone
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.JavaScriptBridge
import com.dorsaren.core.webview.JsReceiveMessage
import com.dorsaren.core.webview.JsResolveMessage
import com.dorsaren.core.webview.JsSendMessage
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeResolveMessage
import com.dorsaren.core.webview.RequestIdProvider
import com.dorsaren.core.webview.UnprocessedRequestException
import com.dorsaren.core.webview.handlers.Handlers
import com.dorsaren.core.webview.handlers.InvalidParamsException
import com.dorsaren.core.webview.handlers.OpenSegmentHandler
import com.dorsaren.core.webview.handlers.PeeringModeHandler
import com.dorsaren.core.webview.handlers.ResolveHandler
import com.dorsaren.core.webview.handlers.invalidParamsError
import com.dorsaren.core.webview.handlers.unknownError
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * MessagesDispatcher connects the JavaScript bridge with the native part of the SDK.
 * It handles incoming messages from the bridge and resolves
 * messages that are sent from the native side.
 */
@Suppress("TooManyFunctions", "LongParameterList")
internal class MessagesDispatcher(
    scope: CoroutineScope,
    configuration: TeleportConfiguration,
    private val bridge: JavaScriptBridge,
    private val requestIdProvider: RequestIdProvider,
    private val handlers: Handlers,
    private val openSegmentHandler: OpenSegmentHandler,
    private val peeringModeHandler: PeeringModeHandler,
    private val timeMilestoneMeasurer: TimeMilestoneMeasurer
) {

    private val urlCleaner: (Uri) -> String = configuration.urlCleaner
    private val timeslotParser: (Uri) -> Long = configuration.timeslotParser

    /**
     * Pending native calls keyed by request id. Each entry is removed exactly once, by either the
     * matching resolve or the segment timeout, so whichever comes first decides the outcome.
     */
    private val resolveMessages: ConcurrentHashMap<String, SendMessageContext> = ConcurrentHashMap()

    init {
        // flatMapConcat collects each message's flow to completion before taking the next, so a
        // slow handler delays every later message. The inner catch logs and ends only that
        // message's flow, keeping the loop alive. The outer catch sees only failures of the
        // channel flow itself, after which collection stops.
        bridge.messages
            .consumeAsFlow()
            .flatMapConcat { message ->
                handleMessage(message).catch { e ->
                    Log.e { detailedMessage(e) }
                }
            }
            .catch { e ->
                Log.e { detailedMessage(e) }
            }
            .launchIn(scope)
    }

    /**
     * Sent without a request id or registered continuation, so no reply is awaited.
     */
    fun sendManifestMessage(uri: Uri) {
        val clearedUrl = urlCleaner(uri)
        val message = ManifestRequestMessage.create(uri, clearedUrl)
        Log.d { "send manifest $message" }
        bridge.sendToJs(message)
    }

    suspend fun sendRequestSegmentMessage(
        requestInternal: RequestInternal,
        segmentType: SegmentType,
        segmentQuality: SegmentQuality
    ): ResponseInternal {
        val uri = requestInternal.uri
        val requestId = requestIdProvider.getRequestId()
        val clearedUrl = urlCleaner(uri)
        val timeslot = timeslotParser(uri)
        val message = SegmentRequestMessage.create(requestId, uri, clearedUrl, segmentType, timeslot, segmentQuality)
        Log.d { "send request segment $message" }

        val milestone = SegmentOpenMilestone(uri = uri)
        // Started before sending, but stopped only after a result arrives; a timeout or a handler
        // exception leaves this block before stopMeasure.
        timeMilestoneMeasurer.startMeasure(milestone)

        val result = try {
            withTimeout(RESOLVE_MESSAGE_TIMEOUT_MS) {
                // The entry is stored before sendToJs, so a resolve that arrives immediately can
                // already find it. The timestamp records when the request was handed to the
                // bridge, for use by openSegmentHandler.
                suspendCancellableCoroutine<Any?> { continuation ->
                    resolveMessages[requestId] = SendMessageContext(
                        continuation = continuation,
                        params = OpenSegmentHandler.OpenSegmentParams(
                            request = requestInternal,
                            sendOpenSegmentTimestamp = System.currentTimeMillis()
                        ),
                        resolveHandler = openSegmentHandler
                    )
                    bridge.sendToJs(message)
                }
            }
        } catch (e: TimeoutCancellationException) {
            // remove returns null when a resolve already took the entry in a race. Then nothing is
            // logged, but the timeout exception is still thrown.
            val context = resolveMessages.remove(requestId)
            if (context != null) {
                Log.e { "OpenSegment not resolved. Close by timeout" }
                Log.d { "Resolve messages count: ${resolveMessages.count()}" }
            }
            throw OpenSegmentTimeoutException()
        }
        // An exception from the resolve handler already surfaced through resumeWith above. Here,
        // only a non-exceptional result of another type reaches the UnprocessedRequestException.
        val response = result as? ResponseInternal
        timeMilestoneMeasurer.stopMeasure(milestone)
        return response ?: throw UnprocessedRequestException("Can`t handle open segment message")
    }

    suspend fun sendSetPeeringModeMessage(mode: PeeringMode) {
        val message = PeeringModeMessage(mode)
        bridge.sendToJsNoQueue(message)
    }

    suspend fun sendAbortMessage(segmentId: SegmentId) {
        val message = AbortSegmentMessage(segmentId)
        bridge.sendToJsNoQueue(message)
    }

    suspend fun requestPeeringMode(onPeeringMode: (PeeringMode?) -> Unit) {
        val requestId = requestIdProvider.getRequestId()
        val message = RequestPeeringModeMessage(requestId)
        // Unlike segment requests, this wait has no timeout, so the entry stays in resolveMessages
        // until JavaScript resolves this request id.
        val result = suspendCancellableCoroutine<Any?> { continuation ->
            resolveMessages[requestId] = SendMessageContext(
                continuation = continuation,
                params = null,
                resolveHandler = peeringModeHandler
            )
            bridge.sendToJs(message)
        }
        // The callback always runs on the main dispatcher, and any result that is not a
        // PeeringMode is passed as null.
        withContext(Dispatchers.Main) {
            onPeeringMode(result as? PeeringMode)
        }
    }

    suspend fun sendBufferingMessage() {
        bridge.sendToJsNoQueue(BufferingMessage())
    }

    private suspend fun handleMessage(message: JsReceiveMessage): Flow<JsonRepresented> {
        Log.d { "receive $message" }
        return when (message) {
            is JsSendMessage -> handleSendMessage(message)
            is JsResolveMessage -> handleResolveMessage(message)
        }
    }

    private suspend fun handleSendMessage(message: JsSendMessage): Flow<JsonRepresented> {
        // An unknown method yields an empty flow, so JavaScript receives no resolve message for
        // that request.
        val handler = handlers.getHandler(message.method)
        return handler?.invoke(message.params)
            ?.catch { e ->
                Log.e { detailedMessage(e) }
                // Because catch sits upstream of onEach, the error object emitted here also passes
                // through onEach and is sent back to JavaScript as the resolve for this request
                // id.
                val exception = when (e) {
                    is InvalidParamsException -> invalidParamsError(e.message ?: "")
                    else -> unknownError(e)
                }
                emit(exception)
            }
            ?.onEach { result ->
                Log.d { "on result ${message.requestId} result: $result" }
                sendResolveMessage(message.requestId, result)
            }
            ?: emptyFlow()
    }

    private fun handleResolveMessage(message: JsResolveMessage): Flow<JsonRepresented> = flow {
        // Resolves for unknown or already timed-out request ids are dropped silently. This flow
        // never emits, so nothing is sent back to JavaScript.
        val context = resolveMessages.remove(message.requestId) ?: return@flow
        // The handler's exception is captured so resumeWith rethrows it in the waiting caller
        // rather than in the dispatch loop.
        val result = runCatching { context.resolveHandler.invoke(context.params, message.params) }
        context.continuation.resumeWith(result)
    }

    private fun sendResolveMessage(requestId: String, params: JsonRepresented) {
        val message = NativeResolveMessage(requestId, params)
        bridge.resolveJs(message)
    }

    private class SendMessageContext(
        val continuation: Continuation<Any?>,
        val params: Any?,
        val resolveHandler: ResolveHandler
    )

    companion object {
        /**
         * Applies only to segment requests; for example, a segment not resolved within 1000 ms
         * raises OpenSegmentTimeoutException.
         */
        private const val RESOLVE_MESSAGE_TIMEOUT_MS = 1000L
    }
}
