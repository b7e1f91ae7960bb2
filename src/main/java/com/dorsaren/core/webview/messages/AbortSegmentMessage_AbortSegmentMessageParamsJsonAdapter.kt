/*
 * Reads and writes AbortSegmentMessageParams as a JSON object with the single key segmentId. The
 * id value itself goes through the SegmentId adapter taken from Moshi. fromJson walks the object's
 * names, keeps segmentId and skips every other name, while toJson writes only that one field.
 */
package com.dorsaren.core.webview.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.SegmentId

internal class AbortSegmentMessage_AbortSegmentMessageParamsJsonAdapter(moshi: Moshi) :
    JsonAdapter<AbortSegmentMessage.AbortSegmentMessageParams>() {
  /**
   * segmentId sits at index 0, and that index is the 0 branch of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("segmentId")

  private val segmentIdAdapter: JsonAdapter<SegmentId> =
      moshi.adapter(SegmentId::class.java, emptySet(), "segmentId")

  override fun toString(): String = buildString(67) {
      append("GeneratedJsonAdapter(").append("AbortSegmentMessage.AbortSegmentMessageParams")
      append(')')
  }

  override fun fromJson(reader: JsonReader): AbortSegmentMessage.AbortSegmentMessageParams {
    reader.beginObject()
    var segmentId: SegmentId? = null
    while (reader.hasNext()) {
      // If segmentId appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null fails here at once, but a missing key only fails after the loop ends.
          segmentId = segmentIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segmentId",
              "segmentId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"other":1} gets through the loop and then throws missingProperty here.
    return AbortSegmentMessage.AbortSegmentMessageParams(
        segmentId = segmentId ?: throw Util.missingProperty("segmentId", "segmentId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AbortSegmentMessage.AbortSegmentMessageParams?) {
    // This writer refuses null, so wrap it with nullSafe to write nullable values.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("segmentId")
    segmentIdAdapter.toJson(writer, value.segmentId)
    writer.endObject()
  }
}
