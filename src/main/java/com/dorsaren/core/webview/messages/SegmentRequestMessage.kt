/*
 * Builds the native-to-page "segment.open" message. create turns the Uri into its string and the
 * type and quality enums into their numbers, and the params write themselves as a JSON object.
 */
package com.dorsaren.core.webview.messages

import android.net.Uri
import com.dorsaren.core.SegmentQuality
import com.dorsaren.core.SegmentType
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeSendMessage
import com.squareup.moshi.Moshi
import com.dorsaren.core.utils.writeJson

/**
 * Sent as "segment.open" with the request id that the page resolves with the segment id.
 */
internal class SegmentRequestMessage(params: SegmentRequestParams, requestId: String) :
    NativeSendMessage("segment.open", params, requestId) {

    internal class SegmentRequestParams(
        val url: String,
        val cleanedUrl: String,
        val timeslot: Long,
        val segmentType: Int,
        val quality: Int,
    ) : JsonRepresented {
        /**
         * Written by hand in a fixed key order, without using the Moshi passed in. For example,
         * Q720P and VIDEO give quality 720 and segmentType 1.
         */
        override fun toJson(moshi: Moshi): String = writeJson {
            beginObject()
            name("url").value(url)
            name("cleanedUrl").value(cleanedUrl)
            name("timeslot").value(timeslot)
            name("segmentType").value(segmentType)
            name("quality").value(quality)
            endObject()
        }
    }

    /**
     * Shows only the request id, not the urls.
     */
    override fun toString(): String = "SegmentRequestMessage(requestId=$requestId)"

    companion object {
        fun create(
            requestId: String,
            uri: Uri,
            cleanedUrl: String,
            segmentType: SegmentType,
            timeslot: Long,
            quality: SegmentQuality
        ): SegmentRequestMessage = SegmentRequestMessage(
            SegmentRequestParams(uri.toString(), cleanedUrl, timeslot, segmentType.value, quality.value),
            requestId
        )
    }
}
