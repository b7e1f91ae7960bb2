/*
 * Handles a message that delivers an encoded chunk of segment data. It parses the parameters and
 * picks the SegmentDataConverter.Type whose encoding name matches, ignoring case. It then decodes
 * the payload and writes it into the buffer that RequestsHolder keeps for the segment id. The
 * returned flow emits a single value: a SegmentPayloadResult with two timestamps, or the result of
 * unknownSegmentIdRequest when no buffer is registered.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.SegmentId
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.JsonValue
import com.dorsaren.core.webview.RequestsHolder
import com.dorsaren.core.webview.SegmentDataConverter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class SegmentPayloadHandler(
    private val requestsHolder: RequestsHolder,
    private val segmentDataConverter: SegmentDataConverter,
    moshi: Moshi
) : Handler {

    private val adapter: JsonAdapter<SegmentPayloadParams> = moshi.adapter(SegmentPayloadParams::class.java)

    override fun invoke(json: JsonValue): Flow<JsonRepresented> = flow {
        // A top-level JSON null becomes InvalidParamsException; malformed input or missing fields
        // throw from the adapter itself.
        val data = adapter.fromJson(json.rawJson) ?: throw InvalidParamsException(jsonValue = json)

        val segmentId = data.segmentId
        val payload = data.payload
        // The match ignores case, so an encoding of "ABC" selects a type whose encoding is "abc";
        // no match throws before anything is decoded.
        val encoding = SegmentDataConverter.Type.values()
            .find { type -> type.encoding.equals(data.encoding, true) }
            ?: throw InvalidParamsException("Unknown encoding type: ${data.encoding}")

        // ttreceive is taken before conversion and ttdecode after it, so their difference is the
        // decode time in epoch milliseconds.
        val ttreceive = System.currentTimeMillis()
        val converted = segmentDataConverter.convert(encoding, payload)
        val ttdecode = System.currentTimeMillis()
        // The buffer lookup happens only after decoding, so a payload for an unknown segment is
        // still decoded.
        val buffer = requestsHolder.getRequestBuffer(segmentId)

        val resultOrError = if (buffer == null) {
            unknownSegmentIdRequest(segmentId, "SegmentPayloadHandler")
        } else {
            buffer.write(converted, true)
            SegmentPayloadResult(
                ttreceive = ttreceive,
                ttdecode = ttdecode
            )
        }
        emit(resultOrError)
    }

    @JsonClass(generateAdapter = true)
    internal data class SegmentPayloadParams(
        val segmentId: SegmentId,
        val payload: String,
        val encoding: String
    )

    @JsonClass(generateAdapter = true)
    internal data class SegmentPayloadResult(
        val ttreceive: Long,
        val ttdecode: Long
    ) : JsonRepresented {
        /**
         * Serializes through the adapter Moshi resolves for this class, so the output has the keys
         * ttreceive and ttdecode.
         */
        override fun toJson(moshi: Moshi): String = moshi.adapter(SegmentPayloadResult::class.java).toJson(this)
    }

}
