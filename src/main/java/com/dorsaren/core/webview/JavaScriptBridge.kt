/*
 * Carries messages both ways between native code and the page in a WebView. Outgoing messages wait
 * in a thread-safe queue. A mutex-guarded coroutine drains that queue, and each message runs on
 * Main through evaluateJavascript, one after another. Incoming calls from JS arrive on binder
 * threads through the @JavascriptInterface methods and go into an unlimited channel, which is
 * exposed as messages. When JS calls getConfig, a drain is scheduled 300 ms later, which flushes
 * anything queued before the page was ready.
 */
package com.dorsaren.core.webview

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.squareup.moshi.Moshi
import com.dorsaren.core.utils.Log
import java.util.concurrent.LinkedBlockingQueue
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Single bridge class used to communicate with WebView instance
 */
internal class JavaScriptBridge(
    private val webView: WebView,
    private val requestIdProvider: RequestIdProvider,
    private val moshi: Moshi,
    private val configProvider: JsConfigProvider,
    private val readyState: WebViewLaunchState,
) {

    /**
     * Unlimited capacity means sends from JS calls never have to wait for room, because the
     * channel never fills up.
     */
    private val receiveMessagesChannel = Channel<JsReceiveMessage>(Channel.UNLIMITED)
    val messages: ReceiveChannel<JsReceiveMessage> = receiveMessagesChannel

    /**
     * Callers enqueue from any thread while drain coroutines poll, so the queue must handle
     * concurrent access.
     */
    private val sendQueue = LinkedBlockingQueue<NativeMessage>()

    /**
     * SupervisorJob keeps one failed launch from cancelling the other launches in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Only one drain loop runs at a time. Without this, the drain from sendToJs and the one from
     * getConfig could interleave and evaluate messages out of order.
     */
    private val drainMutex = Mutex()

    /**
     * The message is always queued. If the page is not yet ready, it waits for the delayed drain
     * started in getConfig.
     */
    fun sendToJs(message: NativeSendMessage) {
        enqueue(message)
        if (readyState.isReadyForMessages) {
            drainQueue()
        }
    }

    /**
     * Skips both the queue and the readiness check. The call returns only after the page has
     * finished evaluating the script.
     */
    suspend fun sendToJsNoQueue(message: NativeSendMessage) {
        execute(message)
    }

    fun resolveJs(message: NativeResolveMessage) {
        enqueue(message)
        if (readyState.isReadyForMessages) {
            drainQueue()
        }
    }

    /**
     * Calls from JS code
     */
    @Suppress("unused")
    @JavascriptInterface
    fun send(method: String, params: String): String {
        Log.d { "<- send method: $method params:$params" }
        // The id is created synchronously, so JS gets it as the return value even though the
        // message itself is delivered asynchronously.
        val requestId = requestIdProvider.getRequestId()
        scope.launch {
            receiveMessagesChannel.send(
                JsSendMessage(
                    method = method,
                    params = JsonValue(params),
                    requestId = requestId,
                )
            )
        }
        return requestId
    }

    /**
     * Calls from JS code
     */
    @Suppress("unused")
    @JavascriptInterface
    fun resolve(requestId: String, params: String) {
        Log.d { "<- resolve requestId:$requestId $ params:$params" }
        // This runs on the calling thread, and the result of the send is ignored.
        receiveMessagesChannel.trySendBlocking(
            JsResolveMessage(
                requestId = requestId,
                params = JsonValue(params),
            )
        )
    }

    /**
     * Calls from JS code
     */
    @Suppress("unused")
    @JavascriptInterface
    fun getConfig(): String {
        readyState.onConfigRequested()
        val jsonConfig = configProvider.getJsonConfig()
        Log.d { "Provided configs: $jsonConfig" }
        // Flushes messages queued before the page asked for its config, 300 ms after the config is
        // returned.
        scope.launch {
            delay(300L)
            drainQueue()
        }
        // This can be an empty string when serializing the config failed.
        return jsonConfig
    }

    private fun enqueue(jsMessage: NativeMessage) {
        sendQueue.add(jsMessage)
    }

    private fun drainQueue() {
        scope.launch {
            drainMutex.withLock {
                // The loop checks emptiness again on each pass, so messages added while it is
                // draining go out in the same run.
                while (!sendQueue.isEmpty()) {
                    sendQueue.poll()?.also { execute(it) }
                }
            }
        }
    }

    private suspend fun execute(message: NativeMessage) {
        // The message is serialized on the Default dispatcher before the switch to Main.
        val toJS = message.toJS(moshi)
        Log.d { "-> message: $toJS" }

        // evaluateJavascript() MUST be called from Main
        withContext(Dispatchers.Main) {
            // The coroutine suspends until the evaluation callback fires, so the next message
            // starts only after this one is done.
            suspendCoroutine<Unit> { cont ->
                webView.evaluateJavascript(toJS) { cont.resume(Unit) }
            }
        }
    }

}
