/*
 * Builds a segment.abort message that carries the segment id as its params and an empty string as
 * its third argument. The params serialize themselves through Moshi.
 */
package com.dorsaren.core.webview.messages

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.SegmentId
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeSendMessage

internal class AbortSegmentMessage(segmentId: SegmentId) : NativeSendMessage(
        "segment.abort",
        AbortSegmentMessageParams(segmentId),
        ""
) {

    @JsonClass(generateAdapter = true)
    class AbortSegmentMessageParams(val segmentId: SegmentId) : JsonRepresented {
        override fun toJson(moshi: Moshi): String {
            return moshi.adapter(AbortSegmentMessageParams::class.java).toJson(this)
        }
    }

}
