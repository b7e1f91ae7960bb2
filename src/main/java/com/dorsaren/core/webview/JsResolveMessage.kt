/*
 * A received message that holds a requestId and its params as raw JSON, both shown by toString.
 */
package com.dorsaren.core.webview

class JsResolveMessage(
    requestId: String,
    val params: JsonValue
): JsReceiveMessage(requestId) {
    override fun toString(): String {
        return "JsResolveMessage(requestId:$requestId, params:$params)"
    }
}
