/*
 * Converts a RequestTimingDto to and from a JSON object with six required long fields using Moshi.
 * fromJson walks the object's names, maps each one to an index through a fixed options table, and
 * reads every value through one shared Long adapter. It builds the DTO only after the object is
 * closed, so a field that is null or absent throws instead of getting a default. toJson writes the
 * same six names in a fixed order, so its output can be read back by fromJson.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.webview.handlers.SegmentStatHandler.RequestTimingDto

public class SegmentStatHandler_RequestTimingDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<RequestTimingDto>() {
    /**
     * The capacity 57 is exactly the length of the result, since 21 + 35 + 1 = 57.
     */
    public override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("SegmentStatHandler.RequestTimingDto").append(')')
    }

    /**
     * The position of each name here is the index selectName returns, from "req_start" → 0 to
     * "ttfinish" → 5, so any reordering must be matched in the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("req_start", "tthave", "ttsent",
        "ttfb", "ttlb", "ttfinish")

    /**
     * One adapter for the primitive long type serves all six fields; the last argument is only the
     * property name Moshi reports in lookup errors.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "req_start")

    public override fun fromJson(reader: JsonReader): RequestTimingDto {
        // Every local starts as null, so a field that never appeared can be told apart from one
        // that was read; a name repeated in the input keeps its last value.
        var req_start: Long? = null
        var tthave: Long? = null
        var ttsent: Long? = null
        var ttfb: Long? = null
        var ttlb: Long? = null
        var ttfinish: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            // An explicit JSON null is rejected here at once rather than being left to the
            // missing-property check.
            0 -> req_start = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("req_start",
                    "req_start", reader)
            1 -> tthave = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tthave",
                    "tthave", reader)
            2 -> ttsent = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ttsent",
                    "ttsent", reader)
            3 -> ttfb = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ttfb", "ttfb",
                    reader)
            4 -> ttlb = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ttlb", "ttlb",
                    reader)
            5 -> ttfinish = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ttfinish",
                    "ttfinish", reader)
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              // skipValue consumes the whole value, nested arrays or objects included, so the loop
              // resumes at the next name.
              reader.skipValue()
            }
            }
        }
        reader.endObject()
        // The checks run in argument order, so an object lacking both "ttfb" and "ttfinish"
        // reports only "ttfb".
        return RequestTimingDto(
            req_start = req_start ?: throw Util.missingProperty("req_start", "req_start", reader),
            tthave = tthave ?: throw Util.missingProperty("tthave", "tthave", reader),
            ttsent = ttsent ?: throw Util.missingProperty("ttsent", "ttsent", reader),
            ttfb = ttfb ?: throw Util.missingProperty("ttfb", "ttfb", reader),
            ttlb = ttlb ?: throw Util.missingProperty("ttlb", "ttlb", reader),
            ttfinish = ttfinish ?: throw Util.missingProperty("ttfinish", "ttfinish", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: RequestTimingDto?) {
        // A null value is rejected outright; callers that need JSON null must wrap this adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("req_start")
        longAdapter.toJson(writer, value_.req_start)
        writer.name("tthave")
        longAdapter.toJson(writer, value_.tthave)
        writer.name("ttsent")
        longAdapter.toJson(writer, value_.ttsent)
        writer.name("ttfb")
        longAdapter.toJson(writer, value_.ttfb)
        writer.name("ttlb")
        longAdapter.toJson(writer, value_.ttlb)
        writer.name("ttfinish")
        longAdapter.toJson(writer, value_.ttfinish)
        writer.endObject()
    }
}
