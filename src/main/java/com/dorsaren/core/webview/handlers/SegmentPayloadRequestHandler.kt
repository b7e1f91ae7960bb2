/*
 * Answers a segment payload request by parsing its segmentId and ws flag, then looking up that
 * segment's buffer in requestsHolder. When ws is set and a websocket connection exists, the
 * buffer's source is sent over the socket and the send is timed with a milestone. In every other
 * case the bytes are encoded as base64 and returned inline. Bad params and unknown ids are emitted
 * as error values, while an encoding failure is thrown to the flow's collector.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.SegmentId
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.metrics.milestones.SegmentWebSocketSendMilestone
import com.dorsaren.core.server.WebSocketFacade
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.JsonValue
import com.dorsaren.core.webview.RequestsHolder
import com.dorsaren.core.webview.SegmentDataConverter
import com.dorsaren.core.webview.segment_buffer.SegmentBuffer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * JSON:
 * "params":
 *    { "segmentId" : ...,
 *      "ws": false }
 *
 * "result":
 *     { payload: string,
 *        encoding: string }
 */
class SegmentPayloadRequestHandler internal constructor(
    private val segmentDataConverter: SegmentDataConverter,
    moshi: Moshi,
    private val webSocketFacade: WebSocketFacade,
    private val requestsHolder: RequestsHolder,
    private val timeMilestoneMeasurer: TimeMilestoneMeasurer,
) : Handler {

    /**
     * This is the inline reply, used whenever the websocket path is not taken; encoding names the
     * scheme applied to payload.
     */
    @JsonClass(generateAdapter = true)
    data class SegmentPayloadResult(
        val payload: String,
        val encoding: String
    ) : JsonRepresented {

        /**
         * Prints the payload's length instead of its contents, so the text stays short for large
         * segments.
         */
        override fun toString(): String {
            return "${this::class.java.simpleName}(size=${payload.length} encoding=$encoding)"
        }

        override fun toJson(moshi: Moshi): String =
            moshi.adapter(SegmentPayloadResult::class.java).toJson(this)
    }

    /**
     * ws defaults to false when absent, which selects the inline base64 reply.
     */
    @JsonClass(generateAdapter = true)
    data class SegmentPayloadRequestParams(
        val segmentId: SegmentId,
        val ws: Boolean = false
    )

    /**
     * The adapter is built on first use and reused for later requests.
     */
    private val adapter by lazy {
        moshi.adapter(SegmentPayloadRequestParams::class.java)
    }

    /**
     * Emits at most one value: either an error object or a SegmentPayloadResult. The websocket
     * branch emits nothing.
     */
    override operator fun invoke(json: JsonValue): Flow<JsonRepresented> = flow {
        val params = adapter.fromJson(json.rawJson)
        // Moshi returns null here for a literal JSON null. Malformed params throw from fromJson
        // instead of reaching this check.
        if (params == null) {
            emit(invalidParamsError("Error parse params"))
            return@flow
        }

        val segmentId = params.segmentId

        val segmentBuffer = requestsHolder.getRequestBuffer(segmentId)
        // A missing buffer ends the flow with an unknown-segment error value.
        if (segmentBuffer == null) {
            emit(unknownSegmentIdRequest(segmentId, "SegmentPayloadRequestHandler"))
            return@flow
        }

        // Both conditions must hold; with ws=true and zero connections, the segment still comes
        // back inline as base64.
        if (webSocketFacade.hasConnections() && params.ws) {
            sendToWebSocket(segmentId, segmentBuffer)
        } else {
            val type = SegmentDataConverter.Type.BASE64
            val encodedPayload = convert(type, segmentBuffer)

            // convert logs failures and maps them to null; here that null becomes an
            // IllegalStateException thrown from the flow.
            if (encodedPayload == null) {
                error("Can`t convert data with supported encodings")
            }

            emit(SegmentPayloadResult(encodedPayload, type.encoding))
        }
    }

    private suspend fun sendToWebSocket(
        segmentId: SegmentId,
        segmentBuffer: SegmentBuffer
    ) {
        // Timing brackets only the sendSegment call and is keyed by segment id.
        val milestone = SegmentWebSocketSendMilestone(segmentId)
        timeMilestoneMeasurer.startMeasure(milestone)

        val bufferedSource = segmentBuffer.source

        webSocketFacade.sendSegment(
            segmentId = segmentId,
            data = bufferedSource
        )

        timeMilestoneMeasurer.stopMeasure(milestone)

    }

    /**
     * Any Exception from the converter is logged with the type and details and turned into null,
     * leaving the caller to decide how to fail.
     */
    private fun convert(type: SegmentDataConverter.Type, segmentBuffer: SegmentBuffer) =
        try {
            segmentDataConverter.convert(type, segmentBuffer.source)
        } catch (e: Exception) {
            val errorMessage = "error convert with $type ${detailedMessage(e)}"
            Log.e(errorMessage)
            null
        }

}
