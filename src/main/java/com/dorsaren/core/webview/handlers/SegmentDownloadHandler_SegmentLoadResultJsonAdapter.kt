/*
 * Reads and writes SegmentDownloadHandler.SegmentLoadResult as a JSON object with a string
 * "status" and a nested "stat" object. The nested value is handled wholly by the SegmentLoadStat
 * adapter taken from Moshi, so its fields and rules live there. Both keys are required and
 * non-null, and other keys are skipped on input.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SegmentDownloadHandler_SegmentLoadResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SegmentDownloadHandler.SegmentLoadResult>() {
  /**
   * selectName yields 0 for "status", 1 for "stat" and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "stat")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  /**
   * The nested SegmentLoadStat adapter is looked up once, when this adapter is built, and then
   * reused for every read and write.
   */
  private val segmentLoadStatAdapter: JsonAdapter<SegmentDownloadHandler.SegmentLoadStat> =
      moshi.adapter(SegmentDownloadHandler.SegmentLoadStat::class.java, emptySet(), "stat")

  /**
   * The capacity is 62: 21 for the prefix, 40 for "SegmentDownloadHandler.SegmentLoadResult" and 1
   * for ')'.
   */
  public override fun toString(): String =
      buildString(62) {
          append("GeneratedJsonAdapter(").append("SegmentDownloadHandler.SegmentLoadResult")
          append(')')
        }

  public override fun fromJson(reader: JsonReader): SegmentDownloadHandler.SegmentLoadResult {
    var status: String? = null
    var stat: SegmentDownloadHandler.SegmentLoadStat? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            status = stringAdapter.fromJson(reader)
            if (status == null) {
                throw Util.unexpectedNull("status", "status", reader)
            }
        }
        1 -> {
            // The delegate consumes the whole nested object. If it returns null, reading fails
            // here, naming "stat".
            stat = segmentLoadStatAdapter.fromJson(reader)
            if (stat == null) {
                throw Util.unexpectedNull("stat", "stat", reader)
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
    // Both fields are checked only after endObject. A result without "stat" fails even when
    // "status" is present.
    return SegmentDownloadHandler.SegmentLoadResult(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        stat = stat ?: throw Util.missingProperty("stat", "stat", reader)
    )
  }

  /**
   * Writes "status" before "stat". The nested object's content comes from the delegate adapter.
   */
  public override fun toJson(writer: JsonWriter, value_: SegmentDownloadHandler.SegmentLoadResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("stat")
    segmentLoadStatAdapter.toJson(writer, value_.stat)
    writer.endObject()
  }
}
