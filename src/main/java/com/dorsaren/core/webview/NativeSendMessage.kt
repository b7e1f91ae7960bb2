/*
 * Builds the JavaScript call androidBridgeSend(method, params, requestId) as one string: method
 * and requestId go through appendEscaped, and params is turned into JSON by writeJson.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.Moshi
import com.dorsaren.core.utils.appendEscaped
import com.dorsaren.core.utils.writeJson

internal open class NativeSendMessage(
    val method: String,
    val params: JsonRepresented,
    val requestId: String
) : NativeMessage {

    override fun toJS(moshi: Moshi): String {
        return buildString {
            append("androidBridgeSend(")
            appendEscaped(method)
            append(",")
            append(writeJson { value(params.toJson(moshi)) })
            append(",")
            appendEscaped(requestId)
            append(")")
        }
    }

}
