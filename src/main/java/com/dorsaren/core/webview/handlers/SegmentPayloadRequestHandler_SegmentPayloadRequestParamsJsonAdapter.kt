/*
 * Maps a JSON object with "segmentId" and "ws" to SegmentPayloadRequestParams and back. fromJson
 * reads the fields in any order and skips unknown names. It records in a bit mask whether "ws" was
 * present, and that mask decides between the plain constructor and a reflective constructor that
 * lets the class supply its own default. toJson writes both fields.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.SegmentId
import java.lang.reflect.Constructor

class SegmentPayloadRequestHandler_SegmentPayloadRequestParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SegmentPayloadRequestHandler.SegmentPayloadRequestParams>() {
  /**
   * The index of each name is what selectName returns, so 0 must stay segmentId and 1 must stay ws
   * to match the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("segmentId", "ws")

  private val segmentIdAdapter: JsonAdapter<SegmentId> = moshi.adapter(SegmentId::class.java,
      emptySet(), "segmentId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "ws")

  /**
   * Caches the reflective lookup; volatile publishes it to other threads, and a race only repeats
   * the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SegmentPayloadRequestHandler.SegmentPayloadRequestParams>? =
      null

  /**
   * Capacity 78 is the exact length: 21 for the prefix, 56 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(78) {
      append("GeneratedJsonAdapter(").append("SegmentPayloadRequestHandler.SegmentPayloadRequestParams").append(')')
  }

  override fun fromJson(reader: JsonReader): SegmentPayloadRequestHandler.SegmentPayloadRequestParams {
      // Every bit starts set; bit 1 stands for ws and is cleared once ws is read, so a bit still
      // set means the constructor should use the default.
      var mask0 = -1
      var segmentId: SegmentId? = null
      // Placeholder only: when ws is absent, the set mask bit makes the constructor ignore this
      // value.
      var ws: Boolean? = false
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> segmentId = segmentIdAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("segmentId", "segmentId", reader)
              1 -> {
                  ws = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ws", "ws",
                      reader)
                  mask0 = mask0 and 0xfffffffd.toInt()
              }
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // Example: input with ws turns mask0 from -1 into -1 and 0xfffffffd, which is -3, so the
      // direct constructor runs. Input without ws leaves mask0 at -1 and takes the reflective
      // branch.
      if (mask0 == 0xfffffffd.toInt()) {
          if (segmentId == null) {
              throw Util.missingProperty("segmentId", "segmentId", reader)
          } else {
              return SegmentPayloadRequestHandler.SegmentPayloadRequestParams(segmentId,
                  ws!!)
          }
      } else {
          // The arguments are segmentId, ws, the mask and a marker, which is passed as null.
          val localConstructor: Constructor<SegmentPayloadRequestHandler.SegmentPayloadRequestParams>
              = this.constructorRef ?: SegmentPayloadRequestHandler.SegmentPayloadRequestParams::class.java.getDeclaredConstructor(SegmentId::class.java,
              Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
          val result = localConstructor.newInstance(
              segmentId ?: throw Util.missingProperty("segmentId", "segmentId", reader),
              ws,
              mask0,
              null)
          return result
      }
  }

  override fun toJson(writer: JsonWriter, value_: SegmentPayloadRequestHandler.SegmentPayloadRequestParams?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("segmentId")
      segmentIdAdapter.toJson(writer, value_.segmentId)
      writer.name("ws")
      booleanAdapter.toJson(writer, value_.ws)
      writer.endObject()
  }
}
