/*
 * Reads and writes PeeringModeParams as a JSON object with the single key mode. The mode value
 * itself goes through the PeeringMode adapter taken from Moshi. fromJson keeps mode and skips
 * every other name, while toJson writes only that one field.
 */
package com.dorsaren.core.webview.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.PeeringMode

internal class PeeringModeMessage_PeeringModeParamsJsonAdapter(moshi: Moshi) :
    JsonAdapter<PeeringModeMessage.PeeringModeParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mode")

  private val peeringModeAdapter: JsonAdapter<PeeringMode> =
      moshi.adapter(PeeringMode::class.java, emptySet(), "mode")

  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("PeeringModeMessage.PeeringModeParams")
      append(')')
  }

  override fun fromJson(reader: JsonReader): PeeringModeMessage.PeeringModeParams {
    reader.beginObject()
    var mode: PeeringMode? = null
    while (reader.hasNext()) {
      // selectName returns 0 for mode and -1 for any other name, which is then skipped together
      // with its value.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null throws here, and a repeated mode key overwrites the earlier value.
          mode = peeringModeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object with no mode key, such as {}, throws missingProperty here.
    return PeeringModeMessage.PeeringModeParams(
        mode = mode ?: throw Util.missingProperty("mode", "mode", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PeeringModeMessage.PeeringModeParams?) {
    // Null is refused here, so nullSafe must wrap this adapter to write nullable values.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mode")
    peeringModeAdapter.toJson(writer, value.mode)
    writer.endObject()
  }
}
