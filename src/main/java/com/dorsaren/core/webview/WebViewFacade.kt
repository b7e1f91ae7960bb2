/*
 * Routes player requests for manifests and segments through RequestsFacade, backed by a WebView
 * page and a WebSocket that are started lazily on the first request. The constructor wires one
 * shared RequestsHolder, PendingBuffers, RemoteConfig and WebViewLaunchState into the socket,
 * handlers, bridge and dispatcher, so they all see the same in-flight requests and readiness. A
 * request passes the release check, claims the start, is tested by the two acceptors, then goes to
 * the chosen route. Peering, buffering and abort calls only queue messages on the coroutine scope.
 */
package com.dorsaren.core.webview

import android.content.Context
import android.webkit.WebView
import com.squareup.moshi.Moshi
import com.dorsaren.core.OkHttpProvider
import com.dorsaren.core.PeeringMode
import com.dorsaren.core.SegmentId
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.server.WebSocketFacade
import com.dorsaren.core.utils.Log
import com.dorsaren.core.webview.handlers.Handlers
import com.dorsaren.core.webview.handlers.OpenSegmentHandler
import com.dorsaren.core.webview.handlers.PeeringModeHandler
import com.dorsaren.core.webview.html.ProductionHtmlPageProvider
import com.dorsaren.core.webview.messages.MessagesDispatcher
import com.dorsaren.core.webview.segment_buffer.SegmentBufferFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.system.measureTimeMillis

internal class WebViewFacade(
    context: Context,
    configuration: TeleportConfiguration,
    moshi: Moshi,
    private val timeMilestoneMeasurer: TimeMilestoneMeasurer
) : OnBufferCloseListener {

    /**
     * SupervisorJob keeps one failed launch from cancelling the others; release cancels this
     * scope, after which new launches are cancelled before their bodies run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Volatile because release may run on a different thread from the request calls that read it.
     */
    @Volatile
    private var isReleased = false
    private val webView = WebView(context)
    private val requestIdProvider = RequestIdProvider()
    private val readyState = WebViewLaunchState()
    private val remoteConfig = RemoteConfig()
    private val requestsHolder = RequestsHolder()
    /**
     * The facade passes itself as the close listener, so buffer close and abort events from the
     * factory come back to onSegmentBufferClose and onAbortReadClose.
     */
    private val segmentBuffersFactory =
        SegmentBufferFactory(this, configuration, remoteConfig, timeMilestoneMeasurer)
    private val pendingBuffers = PendingBuffers(segmentBuffersFactory)
    private val webSocketFacade =
        WebSocketFacade(requestsHolder, pendingBuffers)
    private val configProvider = JsConfigProvider(configuration, webSocketFacade, moshi)
    private val bridge = JavaScriptBridge(webView, requestIdProvider, moshi, configProvider, readyState)
    private val configurator = WebViewConfigurator(bridge, webView)
    private val htmlPageProvider = ProductionHtmlPageProvider(configuration)
    private val httpLoader = HttpLoader(OkHttpProvider)
    private val handlers =
        Handlers(
            readyState,
            moshi,
            requestsHolder,
            httpLoader,
            configuration,
            webSocketFacade,
            remoteConfig,
            timeMilestoneMeasurer
        )
    private val messagesDispatcher =
        MessagesDispatcher(
            scope,
            configuration,
            bridge,
            requestIdProvider,
            handlers,
            OpenSegmentHandler(
                moshi,
                requestsHolder,
                pendingBuffers,
                segmentBuffersFactory,
                timeMilestoneMeasurer
            ),
            PeeringModeHandler(moshi),
            timeMilestoneMeasurer
        )
    private val requestsFacade =
        RequestsFacade(messagesDispatcher, ManifestLoader(httpLoader), requestsHolder, configuration)
    private val segmentAcceptor = configuration.segmentAcceptor
    private val manifestAcceptor = configuration.manifestAcceptor

    /**
     * Property initializers run in textual order before this block, so configure sees every field
     * above already built.
     */
    init {
        configurator.configure()
    }

    suspend fun request(request: RequestInternal): ResponseInternal {
        if (isReleased) {
            throwUnprocessedRequestException(request)
        }

        // Only claims and launches the start; it returns before the WebView is up, so the first
        // requests are usually routed with isReadyForSegments still false.
        tryStartWebViewIfNot()

        val uri = request.uri
        val isSegment = segmentAcceptor(uri)
        val isManifest = manifestAcceptor(uri)

        // Segment wins over manifest when both acceptors match and segments are ready; until then
        // such a URI takes the manifest route. A URI matched by neither, or a segment-only URI
        // before readiness, throws.
        return when {
            readyState.isReadyForSegments && isSegment -> {
                Log.d { "request segment: $request" }
                requestsFacade.requestSegment(request)
            }
            isManifest -> {
                Log.d { "request manifest: $request" }
                requestsFacade.requestManifest(request)
            }
            else -> throwUnprocessedRequestException(request)
        }
    }

    fun setPeeringMode(mode: PeeringMode) {
        scope.launch { messagesDispatcher.sendSetPeeringModeMessage(mode) }
    }

    fun requestPeeringMode(onPeeringMode: (PeeringMode) -> Unit) {
        // A null mode from the dispatcher is dropped, so the callback is never invoked for it.
        scope.launch { messagesDispatcher.requestPeeringMode { mode -> mode?.let(onPeeringMode) } }
    }

    fun buffering() {
        scope.launch { messagesDispatcher.sendBufferingMessage() }
    }

    /**
     * Steps run without a guard, so a second call repeats them. The flag is set first, so a request
     * arriving mid-release is refused by the check above.
     */
    fun release() {
        isReleased = true
        webView.destroy()
        webSocketFacade.release()
        requestsFacade.release()
        scope.cancel()
    }

    /**
     * Runs on the caller's thread, unlike the abort path below, which only queues a message on the
     * scope.
     */
    override fun onSegmentBufferClose(segmentId: SegmentId) {
        Log.d { "onSegmentBufferClose $segmentId" }
        requestsHolder.onSegmentBufferClose(segmentId)
    }

    override fun onAbortReadClose(segmentId: SegmentId) {
        scope.launch { messagesDispatcher.sendAbortMessage(segmentId) }
    }

    /**
     * The check and the in-progress mark run under one lock, so only one thread can pass the
     * check and launch a start.
     */
    @Synchronized
    private fun tryStartWebViewIfNot() {
        if (readyState.isNeedStartWebView) {
            readyState.onWebViewStartInProgress()
            scope.launch {
                // The socket start runs off the main thread and returns before the page load is
                // posted to Main, the thread WebView calls are made on.
                val time = measureTimeMillis { webSocketFacade.startWebSocket() }
                Log.d { "WebSocket startup time: $time" }
                withContext(Dispatchers.Main) { webView.startWebViewOnMain() }
            }
        }
    }

    /**
     * Loads the page that pulls in the P2P script; the script then asks the bridge for its config.
     */
    private fun WebView.startWebViewOnMain() {
        loadDataWithBaseURL(htmlPageProvider.baseUrl, htmlPageProvider.htmlPage, "text/html", "utf-8", null)
        // The state becomes started once the load call returns, not when the page finishes
        // loading.
        readyState.onWebViewStarted()
    }

    private fun throwUnprocessedRequestException(request: RequestInternal): Nothing {
        // Branches are tested in order, so release wins over any WebView state. Example: config
        // requested but isReadyForSegments false (not received, or received with isEnabled false)
        // gives the config reason; config never requested gives "WebView is not started".
        val reason = when {
            isReleased -> "TeleportSDK already released. Cannot use TeleportSDK after TeleportApi.release() called."
            readyState.isReadyForMessages && !readyState.isReadyForSegments -> "WebView started but config is not received."
            readyState.isReadyForMessages -> "\"SegmentAcceptor\" or \"ManifestAcceptor\" not accept this request."
            else -> "WebView is not started."
        }
        throw UnprocessedRequestException("WebView can`t process request for url: ${request.uri}. Reason: $reason")
    }
}
