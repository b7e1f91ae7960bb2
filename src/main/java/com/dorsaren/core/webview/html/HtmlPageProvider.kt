package com.dorsaren.core.webview.html

/**
 * The page the hidden WebView loads, and the base URL it is loaded with.
 */
internal interface HtmlPageProvider {
    val baseUrl: String
    val htmlPage: String
}
