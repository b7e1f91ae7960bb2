/*
 * Converts SegmentOpenParams to and from a JSON object keyed by segmentId, and hands the value
 * itself to Moshi's adapter for SegmentId. Reading ignores unknown keys and fails when segmentId
 * is absent or null. Writing rejects a null params object.
 */
package com.dorsaren.core.webview.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.SegmentId

internal class SegmentOpenParamsJsonAdapter(moshi: Moshi) :
    JsonAdapter<SegmentOpenParams>() {
    /**
     * Index 0 of these options matches "segmentId"; for any other name, selectName returns -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("segmentId")
    /**
     * The SegmentId value is parsed and written by whatever adapter Moshi resolves for that type,
     * with no qualifier annotations.
     */
    private val segmentIdAdapter: JsonAdapter<SegmentId> = moshi.adapter(
        SegmentId::class.java, emptySet(),
        "segmentId"
    )

    override fun toString(): String =
        buildString(39) {
            append("GeneratedJsonAdapter(").append("SegmentOpenParams").append(')')
        }

    override fun fromJson(reader: JsonReader): SegmentOpenParams {
        var segmentId: SegmentId? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws instead of being stored; if the key appears twice, the
                // later value wins.
                0 -> segmentId =
                    segmentIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "segmentId",
                        "segmentId", reader
                    )
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields such as
                    // {"segmentId":…,"x":1} still parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object that never contained the key, for example {}, fails here with a
        // missing-property error.
        return SegmentOpenParams(
            segmentId = segmentId
                ?: throw Util.missingProperty("segmentId", "segmentId", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: SegmentOpenParams?
    ) {
        // Null params cannot be written directly; a caller that needs a nullable value wraps this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("segmentId")
        segmentIdAdapter.toJson(writer, value_.segmentId)
        writer.endObject()
    }
}
