/*
 * Contract for message handlers: message JSON goes in, and a flow of JSON-serializable results
 * comes out.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.JsonValue
import kotlinx.coroutines.flow.Flow

internal interface Handler {

    operator fun invoke(json: JsonValue): Flow<JsonRepresented>
}
