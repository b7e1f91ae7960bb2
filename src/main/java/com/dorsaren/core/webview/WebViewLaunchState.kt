/*
 * Holds volatile flags for the WebView start and the config handshake, read by request threads and
 * set from start and config callbacks. The start pair moves from needing a start to in progress to
 * started under the instance lock, while the two config flags are set independently of it and of
 * each other.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.utils.Log
import kotlin.text.trimIndent

class WebViewLaunchState {

    @Volatile
    private var isWebViewStartInProgress = false

    @Volatile
    private var isWebViewStarted = false

    @Volatile
    var isReadyForSegments = false
        private set

    @Volatile
    private var isReadyForManifest = false

    val isReadyForMessages get() = isReadyForManifest

    /**
     * Synchronized with the two start setters, so it never reads a half-updated pair during
     * onWebViewStarted.
     */
    @get:Synchronized
    val isNeedStartWebView get() = !isWebViewStarted && !isWebViewStartInProgress

    /**
     * Can also clear the flag: a later config with isEnabled false stops segment routing again.
     */
    fun onConfigReceived(isEnabled: Boolean) {
        Log.d { "on config received isEnabled=$isEnabled" }
        isReadyForSegments = isEnabled
    }

    fun onConfigRequested() {
        Log.d { "on config requested" }
        // Becomes true on the config request itself, before any config arrives, which is what
        // isReadyForMessages reports.
        isReadyForManifest = true
    }

    @Synchronized
    fun onWebViewStartInProgress() {
        Log.d { "on webView start in progress" }
        isWebViewStartInProgress = true
    }

    @Synchronized
    fun onWebViewStarted() {
        Log.d { "on webView started" }
        isWebViewStartInProgress = false
        isWebViewStarted = true
    }

    override fun toString(): String = """
        WebViewState { 
            "isStartingInProgress": $isWebViewStartInProgress, 
            "isStarted": $isWebViewStarted, 
            "readyForManifest": $isReadyForManifest
            "readyForSegments": $isReadyForSegments
        }
    """.trimIndent()
}
