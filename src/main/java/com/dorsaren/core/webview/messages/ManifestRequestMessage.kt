/*
 * Builds a segment.open message that carries a manifest request: the url, a cleaned url, a
 * timeslot and a segment type. create takes a Uri and sets the last two to zero through the
 * secondary constructor. The params serialize through their generated Moshi adapter.
 */
package com.dorsaren.core.webview.messages

import android.net.Uri
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeSendMessage

internal class ManifestRequestMessage(params: ManifestRequestParams) :
        NativeSendMessage("segment.open", params, "") {

    @JsonClass(generateAdapter = true)
    internal data class ManifestRequestParams(
            val url: String,
            val cleanedUrl: String,
    val timeslot: Long,
            val segmentType: Int) : JsonRepresented {
        /**
         * Sets timeslot and segmentType to 0, so only the two urls are needed.
         */
        constructor(url: String, cleanedUrl: String): this(
            url = url,
            cleanedUrl = cleanedUrl,
            timeslot = 0L,
            segmentType = 0
        )

        override fun toJson(moshi: Moshi): String {
            return moshi.adapter(ManifestRequestParams::class.java).toJson(this)
        }
        /**
         * This text is for reading only, and values are printed without quotes; JSON output comes
         * from toJson.
         */
        override fun toString(): String {
            return "{\"url\":" + url +
                    ", \"cleanedUrl\":" + cleanedUrl +
                    ", \"timeslot\":" + timeslot +
                    ", \"segmentType:" + segmentType + " }"
        }
    }

    companion object {
        /**
         * url is the Uri's toString form, and cleanedUrl is passed through unchanged.
         */
        fun create(uri: Uri, cleanedUrl: String): ManifestRequestMessage {
            val params = ManifestRequestParams(uri.toString(), cleanedUrl)
            return ManifestRequestMessage(params)
        }
    }

    /**
     * params is inherited from NativeSendMessage, and its toString controls what is printed here.
     */
    override fun toString(): String {
        return "ManifestRequestMessage(params=" + params + ")"
    }
}
