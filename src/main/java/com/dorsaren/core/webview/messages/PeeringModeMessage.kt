/*
 * Builds a peeringMode.set message whose PeeringMode is exposed as the public mode property and
 * also carried in params. The params serialize through their generated Moshi adapter.
 */
package com.dorsaren.core.webview.messages

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.PeeringMode
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeSendMessage

internal class PeeringModeMessage(val mode: PeeringMode) : NativeSendMessage(
        "peeringMode.set",
        PeeringModeParams(mode),
        ""
) {

    @JsonClass(generateAdapter = true)
    internal class PeeringModeParams(val mode: PeeringMode) : JsonRepresented {
        override fun toJson(moshi: Moshi): String {
            return moshi.adapter(PeeringModeParams::class.java).toJson(this)
        }
    }

}
