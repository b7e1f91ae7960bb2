/*
 * Converts SegmentPayloadHandler.SegmentPayloadResult to and from a JSON object with two required
 * number fields, ttreceive and ttdecode. Reading matches names against a prebuilt options table
 * and passes each value to one shared Long adapter. The result is built only after the object
 * closes. Writing emits both fields in a fixed order.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SegmentPayloadHandler_SegmentPayloadResultJsonAdapter(moshi: Moshi) :
  JsonAdapter<SegmentPayloadHandler.SegmentPayloadResult>() {
  /**
   * The index order here fixes what selectName returns: 0 is ttreceive and 1 is ttdecode.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ttreceive", "ttdecode")
  /**
   * This single Long adapter reads and writes both fields.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
          emptySet(), "ttreceive")
  override fun toString(): String =
      buildString(64) {
        append("GeneratedJsonAdapter(")
        append("SegmentPayloadHandler.SegmentPayloadResult")
        append(')')
      }

  override fun fromJson(reader: JsonReader): SegmentPayloadHandler.SegmentPayloadResult {
    var ttreceive: Long? = null
    var ttdecode: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either field fails here and names that field, instead of being treated
        // as absent.
        0 -> ttreceive = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ttreceive",
                "ttreceive", reader)
        1 -> ttdecode = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ttdecode",
                "ttdecode", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field still null after the loop never appeared in the object, so the read fails; for
    // example, {"ttreceive":5} throws for the missing ttdecode.
    return SegmentPayloadHandler.SegmentPayloadResult(
        ttreceive = ttreceive ?: throw Util.missingProperty("ttreceive", "ttreceive", reader),
        ttdecode = ttdecode ?: throw Util.missingProperty("ttdecode", "ttdecode", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SegmentPayloadHandler.SegmentPayloadResult?) {
    // Null values are rejected; callers that need null must wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ttreceive")
    longAdapter.toJson(writer, value_.ttreceive)
    writer.name("ttdecode")
    longAdapter.toJson(writer, value_.ttdecode)
    writer.endObject()
  }
}
