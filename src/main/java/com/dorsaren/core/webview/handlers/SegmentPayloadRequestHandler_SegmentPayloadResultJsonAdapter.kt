/*
 * Converts SegmentPayloadResult to and from a JSON object with two required string fields,
 * "payload" and "encoding". fromJson accepts the fields in any order, skips unknown names, and
 * throws if either field is null or missing. toJson writes both fields.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SegmentPayloadRequestHandler_SegmentPayloadResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SegmentPayloadRequestHandler.SegmentPayloadResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("payload", "encoding")

  /**
   * Fetched once and reused for both string fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "payload")

  /**
   * Capacity 71 is the exact length: 21 for the prefix, 49 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(71) {
      append("GeneratedJsonAdapter(").append("SegmentPayloadRequestHandler.SegmentPayloadResult").append(')')
  }

  override fun fromJson(reader: JsonReader): SegmentPayloadRequestHandler.SegmentPayloadResult {
      var payload: String? = null
      var encoding: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              // An explicit JSON null is rejected here. An absent key is only caught after
              // endObject.
              0 -> payload = stringAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("payload", "payload", reader)
              1 -> encoding = stringAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("encoding", "encoding", reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // Example: {"payload":"x"} arrives here with encoding still null, so missingProperty is
      // thrown for encoding.
      return SegmentPayloadRequestHandler.SegmentPayloadResult(
          payload = payload ?: throw Util.missingProperty("payload", "payload", reader),
          encoding = encoding ?: throw Util.missingProperty("encoding", "encoding", reader)
      )
  }

  /**
   * A null top-level value is refused; writing one needs a nullSafe() wrapper.
   */
  override fun toJson(writer: JsonWriter, value_: SegmentPayloadRequestHandler.SegmentPayloadResult?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("payload")
      stringAdapter.toJson(writer, value_.payload)
      writer.name("encoding")
      stringAdapter.toJson(writer, value_.encoding)
      writer.endObject()
  }
}
