/*
 * Converts between a JSON object with "type", "segmentId", "url" and "timeout" and
 * SegmentDownloadHandler.NodrSegmentDownloadParams. fromJson collects each known key into a
 * nullable local, skips unknown keys and builds the object after endObject. Any key that is null
 * or absent makes it throw. toJson emits the same four keys in a fixed order. "type" and "url"
 * share one String adapter, and "timeout" goes through a primitive long adapter.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.SegmentId

public class SegmentDownloadHandler_NodrSegmentDownloadParamsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SegmentDownloadHandler.NodrSegmentDownloadParams>() {
  /**
   * Index 3 from selectName means "timeout". Indices 0 to 2 match the other file's order: type,
   * segmentId, url.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "segmentId", "url",
      "timeout")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val segmentIdAdapter: JsonAdapter<SegmentId> = moshi.adapter(SegmentId::class.java,
      emptySet(), "segmentId")

  /**
   * Asks Moshi for the primitive long adapter, so "timeout" is read as a JSON number, not a nested
   * object.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "timeout")

  /**
   * The capacity is 70: 21 for the prefix, 48 for
   * "SegmentDownloadHandler.NodrSegmentDownloadParams" and 1 for ')'.
   */
  public override fun toString(): String =
      buildString(70) {
          append("GeneratedJsonAdapter(").append("SegmentDownloadHandler.NodrSegmentDownloadParams")
          append(')')
        }

  public override fun fromJson(reader: JsonReader):
      SegmentDownloadHandler.NodrSegmentDownloadParams {
    var type: String? = null
    var segmentId: SegmentId? = null
    var url: String? = null
    var timeout: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            type = stringAdapter.fromJson(reader)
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
        3 -> {
            // The value is held as a boxed Long so that null can mean "not seen yet" until the
            // object ends. For example, {"timeout":500} leaves 500 here.
            timeout = longAdapter.fromJson(reader)
            if (timeout == null) {
                throw Util.unexpectedNull("timeout", "timeout", reader)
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
    // Each elvis throws for the first absent key in argument order, so an object missing both url
    // and timeout reports url.
    return SegmentDownloadHandler.NodrSegmentDownloadParams(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        segmentId = segmentId ?: throw Util.missingProperty("segmentId", "segmentId", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader),
        timeout = timeout ?: throw Util.missingProperty("timeout", "timeout", reader)
    )
  }

  public override
      /**
       * The timeout is written last, after url, through the same long adapter used for reading.
       */
      fun toJson(writer: JsonWriter, value_: SegmentDownloadHandler.NodrSegmentDownloadParams?) {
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
    writer.name("timeout")
    longAdapter.toJson(writer, value_.timeout)
    writer.endObject()
  }
}
