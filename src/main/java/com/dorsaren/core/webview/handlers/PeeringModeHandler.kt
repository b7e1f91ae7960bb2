/*
 * Ignores the message, parses the JSON into peering-mode params and returns their mode, or null
 * when the JSON is a literal null.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.Moshi
import com.dorsaren.core.webview.JsonValue
import com.dorsaren.core.webview.messages.PeeringModeMessage

class PeeringModeHandler(
    moshi: Moshi
) : ResolveHandler {

    private val adapter by lazy { moshi.adapter(PeeringModeMessage.PeeringModeParams::class.java) }

    override fun invoke(message: Any?, json: JsonValue): Any? {
        return adapter.fromJson(json.rawJson)?.mode
    }
}
