/*
 * Carries a failed JS handler result, with status defaulting to "fail", and serialises itself to
 * JSON through the given Moshi instance.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.webview.JsonRepresented

@JsonClass(generateAdapter = true)
data class JsHandlerError(
    val status: String = "fail",
    val code: Int,
    val reason: String,
) : JsonRepresented {

    override fun toJson(moshi: Moshi): String = moshi.adapter(JsHandlerError::class.java).toJson(this)
}
