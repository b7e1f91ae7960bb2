/*
 * Reads and writes ManifestRequestParams as a JSON object with the keys url, cleanedUrl, timeslot
 * and segmentType. fromJson reads the names in any order and stores each field in a nullable
 * local. It builds the params only after the object closes. toJson writes all four fields in a
 * fixed order. The String, Long and Int adapters are taken from Moshi once, at construction.
 */
package com.dorsaren.core.webview.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ManifestRequestMessage_ManifestRequestParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ManifestRequestMessage.ManifestRequestParams>() {
  /**
   * The order of names sets the when branches below: 0 is url, 1 is cleanedUrl, 2 is timeslot and
   * 3 is segmentType.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url",
      "cleanedUrl", "timeslot", "segmentType")

  /**
   * One String adapter serves both url and cleanedUrl, and the last argument only names the field
   * in error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "timeslot")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "segmentType")

  override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("ManifestRequestMessage.ManifestRequestParams")
      append(')')
  }

  override fun fromJson(reader: JsonReader): ManifestRequestMessage.ManifestRequestParams {
    reader.beginObject()
    var url: String? = null
    var cleanedUrl: String? = null
    var timeslot: Long? = null
    var segmentType: Int? = null
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and an explicit null for any known key throws
      // at once.
      when (reader.selectName(options)) {
        0 -> {
          url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
              reader)
        }
        1 -> {
          cleanedUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cleanedUrl",
              "cleanedUrl", reader)
        }
        2 -> {
          timeslot = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeslot",
              "timeslot", reader)
        }
        3 -> {
          segmentType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "segmentType", "segmentType", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every key is required, so {"url":"a","cleanedUrl":"b","timeslot":5} throws missingProperty
    // for segmentType, even though the secondary constructor would set it to 0.
    return ManifestRequestMessage.ManifestRequestParams(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        cleanedUrl = cleanedUrl ?: throw Util.missingProperty("cleanedUrl", "cleanedUrl",
            reader),
        timeslot = timeslot ?: throw Util.missingProperty("timeslot", "timeslot",
            reader),
        segmentType = segmentType ?: throw Util.missingProperty("segmentType",
            "segmentType", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value: ManifestRequestMessage.ManifestRequestParams?) {
    // Null is refused here, so callers that need null must wrap this adapter with nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("cleanedUrl")
    stringAdapter.toJson(writer, value.cleanedUrl)
    writer.name("timeslot")
    longAdapter.toJson(writer, value.timeslot)
    writer.name("segmentType")
    intAdapter.toJson(writer, value.segmentType)
    writer.endObject()
  }
}
