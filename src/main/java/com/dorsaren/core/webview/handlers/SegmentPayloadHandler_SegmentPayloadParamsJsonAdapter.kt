/*
 * Converts SegmentPayloadHandler.SegmentPayloadParams to and from a JSON object with the keys
 * segmentId, payload and encoding. segmentId is read and written with the SegmentId adapter
 * registered in the given Moshi. payload and encoding share one String adapter. fromJson collects
 * the keys in any order, skips unknown ones, and fails on any JSON null or any absent key. toJson
 * writes the three keys in a fixed order.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.SegmentId

internal class SegmentPayloadHandler_SegmentPayloadParamsJsonAdapter(moshi: Moshi) :
    JsonAdapter<SegmentPayloadHandler.SegmentPayloadParams>() {
    /**
     * The index of each name is what selectName returns, so this order must match the 0, 1 and 2
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "segmentId",
        "payload",
        "encoding",
    )

    /**
     * The JSON form of segmentId depends entirely on whichever SegmentId adapter this Moshi
     * instance supplies.
     */
    private val segmentIdAdapter: JsonAdapter<SegmentId> = moshi.adapter(
        SegmentId::class.java,
        emptySet(),
        "segmentId",
    )

    /**
     * The same String adapter reads and writes both payload and encoding; the last argument only
     * labels errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "payload",
    )

    override fun toString(): String = buildString(64) {
        append("GeneratedJsonAdapter(").append("SegmentPayloadHandler.SegmentPayloadParams")
            .append(')')
    }

    @Suppress("ThrowableNotThrown")
    override fun fromJson(reader: JsonReader): SegmentPayloadHandler.SegmentPayloadParams {
        // These remain null until their key is read, which lets the final check tell absent keys
        // apart; if a key repeats, the later value overwrites the earlier one.
        var segmentId: SegmentId? = null
        var payload: String? = null
        var encoding: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names map to -1 and are skipped, so extra keys in a message do not cause a
            // failure.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for segmentId throws unexpectedNull even if the SegmentId
                    // adapter itself could return null.
                    segmentId = segmentIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "segmentId",
                        "segmentId",
                        reader,
                    )

                }
                1 -> payload = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "payload",
                    "payload",
                    reader,
                )

                2 -> encoding = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "encoding",
                    "encoding",
                    reader,
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the entire value, nested structures included, and leaves
                    // the reader at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"segmentId":…,"payload":"x"} with no encoding reaches this point and
        // throws missingProperty for encoding.
        return SegmentPayloadHandler.SegmentPayloadParams(
            segmentId = segmentId ?: throw Util.missingProperty("segmentId", "segmentId", reader),
            payload = payload ?: throw Util.missingProperty("payload", "payload", reader),
            encoding = encoding ?: throw Util.missingProperty("encoding", "encoding", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SegmentPayloadHandler.SegmentPayloadParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys are always written as segmentId, payload, encoding, regardless of the order
        // they were read in.
        writer.beginObject()
        writer.name("segmentId")
        segmentIdAdapter.toJson(writer, value_.segmentId)
        writer.name("payload")
        stringAdapter.toJson(writer, value_.payload)
        writer.name("encoding")
        stringAdapter.toJson(writer, value_.encoding)
        writer.endObject()
    }
}
