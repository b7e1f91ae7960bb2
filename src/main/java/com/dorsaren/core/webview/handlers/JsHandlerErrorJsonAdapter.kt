/*
 * Reads and writes JsHandlerError as a JSON object with the keys "status", "code" and "reason".
 * fromJson collects each field into a nullable local and records in a bit mask whether "status"
 * was present, then picks a constructor. If "status" was present, it calls the plain constructor.
 * If it was absent, it calls a defaults-aware constructor so that status falls back to its
 * declared default. toJson always writes all three keys in a fixed order.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class JsHandlerErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JsHandlerError>() {

    /**
     * Caches the defaults-aware constructor after its first reflective lookup; if two threads
     * race, both just look it up and the last write wins.
     */
    @Volatile
    private var constructorRef: Constructor<JsHandlerError>? = null
    /**
     * The index of each name here is the value selectName returns, matching the branches 0, 1 and
     * 2 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "code", "reason")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")

    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(")
            append("JsHandlerError")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): JsHandlerError {
        reader.beginObject()
        var status: String? = null
        var code: Int? = null
        var reason: String? = null
        // Bit 0 cleared once "status" was read, so its default value is not needed.
        var mask = -1
        while (reader.hasNext()) {
            // Repeated keys overwrite the earlier value, so the last occurrence wins; a JSON null
            // for any known key throws unexpectedNull.
            when (reader.selectName(options)) {
                0 -> {
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "status", "status", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
                        reader)
                2 -> reason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason",
                        "reason", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With only bit 0 cleared, the mask is -2; for example, {"code":3,"reason":"x"} leaves the
        // mask at -1 and takes the else branch, which yields status "fail".
        return if (mask == -2) {
            JsHandlerError(
                status = status as String,
                code = code ?: throw Util.missingProperty("code", "code", reader),
                reason = reason ?: throw Util.missingProperty("reason", "reason", reader)
            )
        } else {
            // A missing code or reason throws missingProperty in either branch, because neither
            // has a default.
            val localConstructor: Constructor<JsHandlerError> = this.constructorRef ?:
            JsHandlerError::class.java.getDeclaredConstructor(String::class.java, Int::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // The mask tells the constructor which parameters to default; the trailing null fills
            // the marker parameter.
            localConstructor.newInstance(
                status,
                code ?: throw Util.missingProperty("code", "code", reader),
                reason ?: throw Util.missingProperty("reason", "reason", reader),
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: JsHandlerError?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("code")
        intAdapter.toJson(writer, value.code)
        writer.name("reason")
        stringAdapter.toJson(writer, value.reason)
        writer.endObject()
    }
}
