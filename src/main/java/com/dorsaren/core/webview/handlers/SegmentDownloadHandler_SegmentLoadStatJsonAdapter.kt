/*
 * Converts a SegmentDownloadHandler.SegmentLoadStat to and from a JSON object with three long
 * fields: payloadSize, ttfb and ttlb. fromJson matches each key against a prebuilt options table
 * and reads its value through one shared long adapter. It skips keys it does not know and requires
 * all three known keys to have been seen. toJson writes the three fields in a fixed order.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SegmentDownloadHandler_SegmentLoadStatJsonAdapter(moshi: Moshi) :
    JsonAdapter<SegmentDownloadHandler.SegmentLoadStat>() {
    /**
     * selectName returns a key's index in this list, so the order here must match the 0, 1 and 2
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "payloadSize",
        "ttfb",
        "ttlb",
    )

    /**
     * One primitive long adapter serves all three fields; the last argument only names a field for
     * Moshi's error reporting.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "payloadSize",
    )

    override fun toString(): String = buildString(60) {
        append("GeneratedJsonAdapter(").append("SegmentDownloadHandler.SegmentLoadStat")
            .append(')')
    }

    @Suppress("ThrowableNotThrown")
    override fun fromJson(reader: JsonReader): SegmentDownloadHandler.SegmentLoadStat {
        // These stay null until their key is read, so a null after the loop means the key never
        // appeared; if a key repeats, the later value wins.
        var payloadSize: Long? = null
        var ttfb: Long? = null
        var ttlb: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives -1 for any name not in options.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here with unexpectedNull, which is separate from
                    // the missingProperty failure for an absent key.
                    payloadSize = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "payloadSize",
                        "payloadSize",
                        reader,
                    )

                }
                1 -> ttfb = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "ttfb",
                    "ttfb",
                    reader,
                )

                2 -> ttlb = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "ttlb",
                    "ttlb",
                    reader,
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, nested objects or arrays included, so
                    // the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"payloadSize":10,"ttfb":3} passes the loop but throws missingProperty for
        // ttlb here.
        return SegmentDownloadHandler.SegmentLoadStat(
            payloadSize = payloadSize ?: throw Util.missingProperty(
                "payloadSize",
                "payloadSize",
                reader,
            ),
            ttfb = ttfb ?: throw Util.missingProperty("ttfb", "ttfb", reader),
            ttlb = ttlb ?: throw Util.missingProperty("ttlb", "ttlb", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SegmentDownloadHandler.SegmentLoadStat?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output key order is always payloadSize, ttfb, ttlb, whatever order the input used.
        writer.beginObject()
        writer.name("payloadSize")
        longAdapter.toJson(writer, value_.payloadSize)
        writer.name("ttfb")
        longAdapter.toJson(writer, value_.ttfb)
        writer.name("ttlb")
        longAdapter.toJson(writer, value_.ttlb)
        writer.endObject()
    }
}
