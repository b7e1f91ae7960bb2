/*
 * Builds a peeringMode.get message with EmptyJson params and the caller's requestId as its third
 * argument.
 */
package com.dorsaren.core.webview.messages

import com.dorsaren.core.webview.EmptyJson
import com.dorsaren.core.webview.NativeSendMessage

internal class RequestPeeringModeMessage(requestId: String) : NativeSendMessage(
    "peeringMode.get",
    EmptyJson,
    requestId,
)
