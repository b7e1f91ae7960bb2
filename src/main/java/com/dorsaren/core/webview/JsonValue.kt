/*
 * Wraps an unparsed JSON string and exposes it as rawJson; EMPTY holds an empty JSON object.
 */
package com.dorsaren.core.webview

class JsonValue(@Suppress("UNUSED") private val jsonString: String) {
    val rawJson: String
        get() = jsonString

    override fun toString(): String {
        return "JsonValue(value = $jsonString)"
    }

    companion object {
        val EMPTY = JsonValue("{}")
    }
}
