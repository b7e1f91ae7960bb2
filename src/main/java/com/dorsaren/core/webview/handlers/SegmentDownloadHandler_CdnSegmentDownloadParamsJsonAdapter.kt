/*
 * Maps the JSON keys "type", "segmentId" and "url" to
 * SegmentDownloadHandler.CdnSegmentDownloadParams and back. fromJson accepts the keys in any order
 * and skips unknown ones. All three keys must be present and non-null, or it throws. toJson writes
 * the three keys in a fixed order. The string adapter serves both "type" and "url".
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.SegmentId

public class SegmentDownloadHandler_CdnSegmentDownloadParamsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SegmentDownloadHandler.CdnSegmentDownloadParams>() {
  /**
   * The index returned by selectName follows this order: 0 is type, 1 is segmentId, 2 is url, and
   * -1 is any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "segmentId", "url")

  /**
   * One String adapter is looked up once and reused for both "type" and "url".
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val segmentIdAdapter: JsonAdapter<SegmentId> = moshi.adapter(SegmentId::class.java,
      emptySet(), "segmentId")

  /**
   * The capacity is 69: 21 for the prefix, 47 for the class name and 1 for ')'.
   */
  public override fun toString(): String =
      buildString(69) {
          append("GeneratedJsonAdapter(").append("SegmentDownloadHandler.CdnSegmentDownloadParams")
          append(')')
        }

  public override fun fromJson(reader: JsonReader):
      SegmentDownloadHandler.CdnSegmentDownloadParams {
    var type: String? = null
    var segmentId: SegmentId? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key keeps its last value.
      when (reader.selectName(options)) {
        0 -> {
            type = stringAdapter.fromJson(reader)
            // Null values fail at once with the key's name, separately from the missing-key check
            // after the loop.
            if (type == null) {
                throw Util.unexpectedNull("type", "type", reader)
            }
        }
        1 -> {
            segmentId = segmentIdAdapter.fromJson(reader)
            if (segmentId == null) {
                throw Util.unexpectedNull("segmentId", "segmentId", reader)
            }
        }
        2 -> {
            url = stringAdapter.fromJson(reader)
            if (url == null) {
                throw Util.unexpectedNull("url", "url", reader)
            }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in declaration order, so when several are absent the error names
    // "type" first.
    return SegmentDownloadHandler.CdnSegmentDownloadParams(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        segmentId = segmentId ?: throw Util.missingProperty("segmentId", "segmentId", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  public override
      /**
       * Writes type, segmentId and url in that order regardless of the order the JSON was read in.
       */
      fun toJson(writer: JsonWriter, value_: SegmentDownloadHandler.CdnSegmentDownloadParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("segmentId")
    segmentIdAdapter.toJson(writer, value_.segmentId)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
