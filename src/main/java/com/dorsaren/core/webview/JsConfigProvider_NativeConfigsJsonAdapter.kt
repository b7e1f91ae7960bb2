/*
 * Reads and writes JsConfigProvider.NativeConfigs as a JSON object with one string field,
 * "apiKey", using Moshi. fromJson walks the object's fields and skips any unknown name with its
 * value. A null or missing "apiKey" makes it throw instead of building an object. toJson writes
 * back just that one field.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class JsConfigProvider_NativeConfigsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<JsConfigProvider.NativeConfigs>() {
  private val options: JsonReader.Options = JsonReader.Options.of("apiKey")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "apiKey")

  public override fun fromJson(reader: JsonReader): JsConfigProvider.NativeConfigs {
    var apiKey: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is "apiKey" in options; any other name gives -1. If "apiKey" appears twice, the
      // later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> apiKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiKey", "apiKey",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // apiKey is still null only when the object never had the key, so missingProperty throws here.
    return JsConfigProvider.NativeConfigs(
        apiKey = apiKey ?: throw Util.missingProperty("apiKey", "apiKey", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: JsConfigProvider.NativeConfigs?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("apiKey")
    stringAdapter.toJson(writer, value_.apiKey)
    writer.endObject()
  }

  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("JsConfigProvider.NativeConfigs").append(')') }
}
