/*
 * Unchecked exception for bad params, built either from a plain message or from the offending
 * JsonValue's string form.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.webview.JsonValue

internal class InvalidParamsException : RuntimeException {

    constructor(message: String) : super(message)
    constructor(jsonValue: JsonValue) : super("Invalid json params: $jsonValue")
}
