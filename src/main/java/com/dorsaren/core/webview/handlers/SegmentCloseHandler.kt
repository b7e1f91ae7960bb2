/*
 * Closes the buffer of the segment named in the JSON. The returned flow is cold, so nothing
 * happens until it is collected, and it emits no values.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.SegmentId
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.JsonValue
import com.dorsaren.core.webview.RequestsHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SegmentCloseHandler internal constructor(
    moshi: Moshi,
    private val requestsHolder: RequestsHolder,
) : Handler {

    private val adapter = moshi.adapter(SegmentCloseParams::class.java)

    @JsonClass(generateAdapter = true)
    data class SegmentCloseParams(
        val segmentId: SegmentId
    )

    override fun invoke(json: JsonValue): Flow<JsonRepresented> = flow {
        // A JSON null raises InvalidParamsException; a segment id with no holder, or a holder
        // without a buffer, is silently ignored.
        val params = adapter.fromJson(json.rawJson) ?: throw InvalidParamsException(json)
        val holder = requestsHolder[params.segmentId]
        holder?.segmentBuffer?.tryClose()
    }
}
