/*
 * Builds a buffering message with EmptyJson params and an empty string as its third argument.
 */
package com.dorsaren.core.webview.messages

import com.dorsaren.core.webview.EmptyJson
import com.dorsaren.core.webview.NativeSendMessage

internal class BufferingMessage : NativeSendMessage(
    "buffering",
    EmptyJson,
    ""
)
