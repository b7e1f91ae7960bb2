/*
 * Reads and writes SegmentStatHandler.DownloadRequestDataDto as a JSON object of seven fields. Six
 * of them are required and may not be null: url, uri, quality, type, duration and bufferSize. Only
 * timeout may be absent or null. fromJson collects each field into a nullable local while scanning
 * the keys in any order, then checks the required fields once the object closes. toJson writes all
 * seven fields in a fixed order.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SegmentStatHandler_DownloadRequestDataDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SegmentStatHandler.DownloadRequestDataDto>() {
  /**
   * Each name's position is the index selectName returns, so reordering this list means reordering
   * the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "uri", "quality", "type",
      "duration", "bufferSize", "timeout")

  /**
   * Each adapter is looked up once. stringAdapter serves url and uri, and intAdapter serves
   * quality and type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "quality")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "duration")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "bufferSize")

  /**
   * Uses the boxed Long type so that a JSON null decodes to null instead of failing.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "timeout")

  /**
   * Capacity 63 is the exact length: 21 for the prefix, 41 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("SegmentStatHandler.DownloadRequestDataDto").append(')')
  }

  override fun fromJson(reader: JsonReader): SegmentStatHandler.DownloadRequestDataDto {
      var url: String? = null
      var uri: String? = null
      // Null in these locals means the field has not been seen yet; a JSON null for any required
      // field throws at once instead.
      var quality: Int? = null
      var type: Int? = null
      var duration: Long? = null
      var bufferSize: Float? = null
      var timeout: Long? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                  reader)
              1 -> uri = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uri", "uri",
                  reader)
              2 -> quality = intAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("quality", "quality", reader)
              3 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                  reader)
              4 -> duration = longAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("duration", "duration", reader)
              5 -> bufferSize = floatAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("bufferSize", "bufferSize", reader)
              // There is no null check here, so an explicit null and an absent key both leave
              // timeout null.
              6 -> timeout = nullableLongAdapter.fromJson(reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // Required fields are checked in this order, so only the first absent one is reported; for
      // example, {"url":"a"} fails on uri.
      return SegmentStatHandler.DownloadRequestDataDto(
          url = url ?: throw Util.missingProperty("url", "url", reader),
          uri = uri ?: throw Util.missingProperty("uri", "uri", reader),
          quality = quality ?: throw Util.missingProperty("quality", "quality", reader),
          type = type ?: throw Util.missingProperty("type", "type", reader),
          duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
          bufferSize = bufferSize ?: throw Util.missingProperty("bufferSize", "bufferSize",
              reader),
          timeout = timeout
      )
  }

  override fun toJson(writer: JsonWriter, value_: SegmentStatHandler.DownloadRequestDataDto?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("url")
      stringAdapter.toJson(writer, value_.url)
      writer.name("uri")
      stringAdapter.toJson(writer, value_.uri)
      writer.name("quality")
      intAdapter.toJson(writer, value_.quality)
      writer.name("type")
      intAdapter.toJson(writer, value_.type)
      writer.name("duration")
      longAdapter.toJson(writer, value_.duration)
      writer.name("bufferSize")
      floatAdapter.toJson(writer, value_.bufferSize)
      // A null timeout is passed to the nullable adapter rather than rejected.
      writer.name("timeout")
      nullableLongAdapter.toJson(writer, value_.timeout)
      writer.endObject()
  }
}
