/*
 * Common sealed base for messages received from JavaScript, each carrying a requestId.
 */
package com.dorsaren.core.webview

sealed class JsReceiveMessage (
    val requestId: String
)
