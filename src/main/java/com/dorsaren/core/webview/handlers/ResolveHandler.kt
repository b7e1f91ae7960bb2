/*
 * The contract for handlers that turn a message and its JSON into a result; null can mean
 * unhandled.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.webview.JsonValue

fun interface ResolveHandler {

    operator fun invoke(message: Any?, json: JsonValue): Any?
}
