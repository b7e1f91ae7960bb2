/*
 * Builds the text of a JavaScript call, androidBridgeResolve(requestId, json). requestId is
 * written through appendEscaped, and params is serialized with the given Moshi and passed through
 * writeJson.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.Moshi
import com.dorsaren.core.utils.appendEscaped
import com.dorsaren.core.utils.writeJson

class NativeResolveMessage(
    private val requestId: String,
    private val params: JsonRepresented
): NativeMessage {

    override fun toJS(moshi: Moshi): String {
        return buildString {
            append("androidBridgeResolve(")
            appendEscaped(requestId)
            append(",")
                .append(writeJson { value(params.toJson(moshi)) })
                .append(")")
        }
    }

    override fun toString(): String {
        return "NativeResolveMessage(requestId:$requestId, params:$params)"
    }
}
