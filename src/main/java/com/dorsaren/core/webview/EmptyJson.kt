/*
 * Serializes to the literal "{}" and ignores the Moshi instance.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.Moshi

internal object EmptyJson: JsonRepresented {

    override fun toJson(moshi: Moshi): String = "{}"

}
