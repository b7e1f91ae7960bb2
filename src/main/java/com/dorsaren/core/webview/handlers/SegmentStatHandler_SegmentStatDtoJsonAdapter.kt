/*
 * Converts a SegmentStatDto to and from a JSON object holding a long timestamp and three nested
 * objects, all required. At construction it asks Moshi for one delegate adapter per property type.
 * fromJson maps each name to an index and hands the value to the matching delegate. Unknown names
 * are skipped, and a null or missing property fails. toJson writes the four names in a fixed
 * order, and each delegate writes its own nested object.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.webview.handlers.SegmentStatHandler.DownloadRequestDataDto
import com.dorsaren.core.webview.handlers.SegmentStatHandler.RequestTimingDto
import com.dorsaren.core.webview.handlers.SegmentStatHandler.SegmentStatDto
import com.dorsaren.core.webview.handlers.SegmentStatHandler.SegmentStatResultDto

public class SegmentStatHandler_SegmentStatDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<SegmentStatDto>() {
    /**
     * The capacity 55 is exactly the length of the result, since 21 + 33 + 1 = 55.
     */
    public override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("SegmentStatHandler.SegmentStatDto").append(')')
    }

    /**
     * These indices 0 to 3 must line up with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timestamp", "result", "request",
        "timings")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "timestamp")

    /**
     * Each nested object is handled by whatever adapter the given Moshi instance returns for its
     * class, looked up once here and reused on every call.
     */
    private val segmentStatResultDtoAdapter: JsonAdapter<SegmentStatResultDto> =
        moshi.adapter(SegmentStatResultDto::class.java, emptySet(), "result")

    private val downloadRequestDataDtoAdapter: JsonAdapter<DownloadRequestDataDto> =
        moshi.adapter(DownloadRequestDataDto::class.java, emptySet(), "request")

    private val requestTimingDtoAdapter: JsonAdapter<RequestTimingDto> =
        moshi.adapter(RequestTimingDto::class.java, emptySet(), "timings")

    public override fun fromJson(reader: JsonReader): SegmentStatDto {
        var timestamp: Long? = null
        var result: SegmentStatResultDto? = null
        var request: DownloadRequestDataDto? = null
        var timings: RequestTimingDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
                    "timestamp", reader)
            // The delegate reads the whole nested object; any error it throws for that object's
            // own fields passes straight out of this call.
            1 -> result = segmentStatResultDtoAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("result", "result", reader)
            2 -> request = downloadRequestDataDtoAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("request", "request", reader)
            3 -> timings = requestTimingDtoAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("timings", "timings", reader)
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              // Skipping only the name would leave its value unread and put the reader out of step
              // for the next selectName.
              reader.skipValue()
            }
            }
        }
        reader.endObject()
        // A missing property throws here; for example, an object with "timestamp", "result" and
        // "request" but no "timings" fails on "timings".
        return SegmentStatDto(
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
            result = result ?: throw Util.missingProperty("result", "result", reader),
            request = request ?: throw Util.missingProperty("request", "request", reader),
            timings = timings ?: throw Util.missingProperty("timings", "timings", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: SegmentStatDto?) {
        // A null value is rejected outright, so nullable values must be written through
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // The names are written in the same order as the options table, and every property is
        // always written.
        writer.name("timestamp")
        longAdapter.toJson(writer, value_.timestamp)
        writer.name("result")
        segmentStatResultDtoAdapter.toJson(writer, value_.result)
        writer.name("request")
        downloadRequestDataDtoAdapter.toJson(writer, value_.request)
        writer.name("timings")
        requestTimingDtoAdapter.toJson(writer, value_.timings)
        writer.endObject()
    }
}
