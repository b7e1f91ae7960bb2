/*
 * Reads and writes BufferSizeResult as a JSON object with a single "bufferSize" key, passing the
 * number itself to Moshi's Long adapter. When parsing, unknown keys are skipped, a null value is
 * rejected and the key must be present. When writing, a null result is refused.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class BufferSizeGetHandler_BufferSizeResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BufferSizeGetHandler.BufferSizeResult>() {
  /**
   * With these options, selectName returns 0 for "bufferSize" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bufferSize")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "bufferSize")

  public override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("BufferSizeGetHandler.BufferSizeResult")
      append(')')
    }

  public override fun fromJson(reader: JsonReader): BufferSizeGetHandler.BufferSizeResult {
    // Null means the key has not been seen yet. If the key appears twice, the later value
    // overwrites the earlier one.
    var bufferSize: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> bufferSize = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bufferSize",
            "bufferSize", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"other":1} skips the unknown key, leaves bufferSize null and throws the
    // missing-property error here.
    return BufferSizeGetHandler.BufferSizeResult(
        bufferSize = bufferSize ?: throw Util.missingProperty("bufferSize", "bufferSize", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BufferSizeGetHandler.BufferSizeResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bufferSize")
    longAdapter.toJson(writer, value_.bufferSize)
    writer.endObject()
  }
}
