/*
 * Public entry point that wires the HTTP handler, the web view facade and the dispatcher together.
 * Requests go through the dispatcher and block the caller, while peering mode and buffering calls
 * go straight to the facade.
 */
package com.dorsaren.core

import android.content.Context

import com.squareup.moshi.Moshi
import com.dorsaren.core.http.HttpRequestHandler
import com.dorsaren.core.metrics.DummyTimeMilestoneMeasurer
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.utils.moshi.buildConfigured
import com.dorsaren.core.webview.WebRequestHandler
import com.dorsaren.core.webview.WebViewFacade

class TeleportApi internal constructor(context: Context, configuration: TeleportConfiguration) {
    /**
     * Properties initialize in declaration order, so each component is built before the next one
     * that takes it.
     */
    private val httpRequestHandler = HttpRequestHandler(OkHttpProvider)
    private val moshi = Moshi.Builder().buildConfigured()
    private val timeMilestoneMeasurer: TimeMilestoneMeasurer = DummyTimeMilestoneMeasurer
    private val webViewFacade = WebViewFacade(context, configuration, moshi, timeMilestoneMeasurer)
    private val webViewRequestHandler = WebRequestHandler(webViewFacade, httpRequestHandler)
    private val dispatcher = RequestsDispatcher(webViewRequestHandler)

    @Throws(TeleportRequestException::class, InterruptedException::class)
    fun execute(request: TeleportRequest): TeleportResponse {
        return dispatcher.execute(request)
    }

    fun setPeeringMode(mode: PeeringMode) {
        webViewFacade.setPeeringMode(mode)
    }

    /**
     * The mode arrives through the callback rather than as a return value.
     */
    fun getPeeringMode(onPeeringMode: (PeeringMode) -> Unit) {
        webViewFacade.requestPeeringMode(onPeeringMode)
    }

    fun buffering() {
        webViewFacade.buffering()
    }

    /**
     * Releases only the dispatcher, which cancels its scope and releases the web request handler.
     */
    fun release() {
        dispatcher.release()
    }
}
