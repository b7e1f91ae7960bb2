/*
 * A received message naming a method, with its params as raw JSON and the requestId.
 */
package com.dorsaren.core.webview

class JsSendMessage(val method: String, val params: JsonValue, requestId: String): JsReceiveMessage(requestId) {
    override fun toString(): String {
        return "JsSendMessage(method:$method, requestId:$requestId, params:$params)"
    }
}
