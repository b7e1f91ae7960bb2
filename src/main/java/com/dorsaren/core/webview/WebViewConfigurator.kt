/*
 * Enables scripts and storage on the WebView, keeps file-URL pages from reaching other origins,
 * and exposes the bridge to page scripts as androidBridge.
 */
package com.dorsaren.core.webview

import android.webkit.WebView
import com.dorsaren.core.BuildConfig

internal class WebViewConfigurator(
    private val bridge: JavaScriptBridge,
    private val webView: WebView,
) {
    fun configure() {
        with(webView.settings) {
            javaScriptEnabled = true
            allowFileAccess = true
            domStorageEnabled = true
            allowContentAccess = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
        }
        // Remote debugging of page content is on only when IS_RC is true.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.IS_RC)
        webView.addJavascriptInterface(bridge, "androidBridge")
    }
}
