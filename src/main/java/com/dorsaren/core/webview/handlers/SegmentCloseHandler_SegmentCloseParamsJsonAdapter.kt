/*
 * Turns a JSON object with a single "segmentId" key into SegmentCloseHandler.SegmentCloseParams
 * and back, using the SegmentId adapter that Moshi supplies for the value. Reading and writing
 * both go through that one adapter, so SegmentId's JSON form is decided there.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.SegmentId

public class SegmentCloseHandler_SegmentCloseParamsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SegmentCloseHandler.SegmentCloseParams>() {
  /**
   * selectName returns 0 for "segmentId" and -1 for any other key, which picks the branch in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("segmentId")

  private val segmentIdAdapter: JsonAdapter<SegmentId> = moshi.adapter(SegmentId::class.java,
      emptySet(), "segmentId")

  /**
   * The capacity of 60 is 21 characters for "GeneratedJsonAdapter(", plus 38 for the class name,
   * plus 1 for ')'.
   */
  public override fun toString(): String =
      buildString(60) {
          append("GeneratedJsonAdapter(").append("SegmentCloseHandler.SegmentCloseParams")
          append(')')
        }

  /**
   * Keys may come in any order. If "segmentId" appears twice, the later value overwrites the
   * earlier one.
   */
  public override fun fromJson(reader: JsonReader): SegmentCloseHandler.SegmentCloseParams {
    var segmentId: SegmentId? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            segmentId = segmentIdAdapter.fromJson(reader)
            if (segmentId == null) {
                // A JSON null for the key fails here at once, rather than being treated as absent.
                throw Util.unexpectedNull("segmentId", "segmentId", reader)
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
    // The absence check runs only after endObject, so a missing key is reported after the whole
    // object has been consumed.
    return SegmentCloseHandler.SegmentCloseParams(
        segmentId = segmentId ?: throw Util.missingProperty("segmentId", "segmentId", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SegmentCloseHandler.SegmentCloseParams?) {
    // A null value is rejected rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("segmentId")
    segmentIdAdapter.toJson(writer, value_.segmentId)
    writer.endObject()
  }
}
