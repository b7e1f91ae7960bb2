/*
 * Routes message type strings to handler instances, each built once from the shared dependencies
 * when Handlers is constructed and reused for every message. getHandler returns null for any type
 * that is not registered.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.Moshi
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.server.WebSocketFacade
import com.dorsaren.core.webview.HttpLoader
import com.dorsaren.core.webview.RemoteConfig
import com.dorsaren.core.webview.RequestsHolder
import com.dorsaren.core.webview.SegmentDataConverter
import com.dorsaren.core.webview.WebViewLaunchState

internal class Handlers(
    readyState: WebViewLaunchState,
    moshi: Moshi,
    requestsHolder: RequestsHolder,
    httpLoader: HttpLoader,
    configuration: TeleportConfiguration,
    webSocketFacade: WebSocketFacade,
    remoteConfig: RemoteConfig,
    timeMilestoneMeasurer: TimeMilestoneMeasurer,
) {
    /**
     * Both the payload-get and payload handlers below receive this one converter instance.
     */
    private val segmentDataConverter = SegmentDataConverter()

    /**
     * Keys must match the incoming method string exactly, including case. Supporting a new message
     * type means adding an entry here.
     */
    private val handlers: Map<String, Handler> = mapOf(
        "config" to ConfigHandler(readyState, remoteConfig, moshi),
        "segment.download" to
                SegmentDownloadHandler(moshi, httpLoader, requestsHolder, timeMilestoneMeasurer),
        "segment.close" to SegmentCloseHandler(moshi, requestsHolder),
        "segment.payload.get" to SegmentPayloadRequestHandler(
            segmentDataConverter, moshi, webSocketFacade, requestsHolder, timeMilestoneMeasurer
        ),
        "segment.payload" to SegmentPayloadHandler(requestsHolder, segmentDataConverter, moshi),
        "bufferSize.get" to BufferSizeGetHandler(configuration.bufferSizeGetter),
        "segment.stat" to SegmentStatHandler(configuration, moshi)
    )

    fun getHandler(method: String): Handler? = handlers[method]
}
