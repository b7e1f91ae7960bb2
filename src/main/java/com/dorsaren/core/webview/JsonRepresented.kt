package com.dorsaren.core.webview

import com.squareup.moshi.Moshi

/**
 * A value that is sent to the page as JSON.
 */
interface JsonRepresented {
    fun toJson(moshi: Moshi): String
}

/**
 * A message from native code to the page, as the JavaScript to evaluate.
 */
interface NativeMessage {
    fun toJS(moshi: Moshi): String
}
