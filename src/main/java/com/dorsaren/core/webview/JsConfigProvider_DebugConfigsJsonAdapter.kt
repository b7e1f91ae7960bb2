/*
 * Converts JsConfigProvider.DebugConfigs to and from a JSON object with the keys apiKey,
 * webSocketUrl, isNeedSegmentStats, useFakeP2PForAndroid and features. It uses one delegate
 * adapter per value type, each taken from the Moshi instance at construction. fromJson collects
 * each key into a nullable local, skips unknown keys, and builds the object only after the closing
 * brace, so all five keys are required and none may be JSON null. toJson writes all five keys in
 * that same fixed order.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class JsConfigProvider_DebugConfigsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JsConfigProvider.DebugConfigs>() {
    /**
     * selectName returns a key's position in this list (apiKey 0 through features 4) or -1 for a
     * key not listed, so the order here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("apiKey", "webSocketUrl",
        "isNeedSegmentStats", "useFakeP2PForAndroid", "features")

    /**
     * This one adapter is shared by both apiKey and webSocketUrl.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "apiKey")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isNeedSegmentStats")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "useFakeP2PForAndroid")

    private val arrayOfStringAdapter: JsonAdapter<Array<String>> =
        moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "features")

    /**
     * Capacity 51 is the exact length of the result: 21 characters for the prefix, 29 for the type
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("JsConfigProvider.DebugConfigs").append(')') }

    override fun fromJson(reader: JsonReader): JsConfigProvider.DebugConfigs {
        var apiKey: String? = null
        var webSocketUrl: String? = null
        var isNeedSegmentStats: Boolean? = null
        var useFakeP2PForAndroid: Int? = null
        var features: Array<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is read twice, and the later value overwrites the earlier
            // one.
            when (reader.selectName(options)) {
                // An explicit JSON null for a known key fails at once with unexpectedNull instead
                // of being treated as absent.
                0 -> apiKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiKey",
                    "apiKey", reader)
                1 -> webSocketUrl = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("webSocketUrl", "webSocketUrl", reader)
                2 -> isNeedSegmentStats = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("isNeedSegmentStats", "isNeedSegmentStats", reader)
                3 -> useFakeP2PForAndroid = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("useFakeP2PForAndroid", "useFakeP2PForAndroid", reader)
                4 -> features = arrayOfStringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("features", "features", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are checked in the written order, so an empty object reports apiKey as the
        // missing property.
        val _result = JsConfigProvider.DebugConfigs(
            apiKey = apiKey ?: throw Util.missingProperty("apiKey", "apiKey", reader),
            webSocketUrl = webSocketUrl ?: throw Util.missingProperty("webSocketUrl", "webSocketUrl", reader),
            isNeedSegmentStats = isNeedSegmentStats ?: throw Util.missingProperty("isNeedSegmentStats", "isNeedSegmentStats", reader),
            useFakeP2PForAndroid = useFakeP2PForAndroid ?: throw Util.missingProperty("useFakeP2PForAndroid", "useFakeP2PForAndroid", reader),
            features = features ?: throw Util.missingProperty("features", "features", reader)
        )
        return _result
    }

    override fun toJson(writer: JsonWriter, value_: JsConfigProvider.DebugConfigs?) {
        // Null cannot be written here; a caller that needs JSON null must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("apiKey")
        stringAdapter.toJson(writer, value_.apiKey)
        writer.name("webSocketUrl")
        stringAdapter.toJson(writer, value_.webSocketUrl)
        writer.name("isNeedSegmentStats")
        booleanAdapter.toJson(writer, value_.isNeedSegmentStats)
        writer.name("useFakeP2PForAndroid")
        intAdapter.toJson(writer, value_.useFakeP2PForAndroid)
        writer.name("features")
        arrayOfStringAdapter.toJson(writer, value_.features)
        writer.endObject()
    }
}
