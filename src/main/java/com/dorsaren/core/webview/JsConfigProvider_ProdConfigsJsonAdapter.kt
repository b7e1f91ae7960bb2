/*
 * Converts JsConfigProvider.ProdConfigs to and from a JSON object with the keys apiKey,
 * webSocketUrl, isNeedSegmentStats and features. Unlike the debug form it has no
 * useFakeP2PForAndroid key, so that key in input is skipped as unknown. fromJson gathers values in
 * nullable locals and constructs the object after the closing brace, requiring all four keys with
 * non-null values. toJson writes the four keys in a fixed order.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class JsConfigProvider_ProdConfigsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JsConfigProvider.ProdConfigs>() {
    /**
     * Indexes 0 to 3 here must line up with the when branches in fromJson; -1 means a key not in
     * the list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("apiKey", "webSocketUrl",
        "isNeedSegmentStats", "features")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "apiKey")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isNeedSegmentStats")

    private val arrayOfStringAdapter: JsonAdapter<Array<String>> =
        moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "features")

    /**
     * Capacity 50 equals the result length: 21 prefix characters, 28 for the type name and 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("JsConfigProvider.ProdConfigs").append(')') }

    override fun fromJson(reader: JsonReader): JsConfigProvider.ProdConfigs {
        var apiKey: String? = null
        var webSocketUrl: String? = null
        var isNeedSegmentStats: Boolean? = null
        var features: Array<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // JSON null for a known key throws unexpectedNull at once, and a later duplicate
                // key overwrites an earlier value.
                0 -> apiKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiKey",
                    "apiKey", reader)
                1 -> webSocketUrl = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("webSocketUrl", "webSocketUrl", reader)
                2 -> isNeedSegmentStats = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("isNeedSegmentStats", "isNeedSegmentStats", reader)
                3 -> features = arrayOfStringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("features", "features", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Named arguments are evaluated top to bottom, so when several keys are absent the error
        // names the first of apiKey, webSocketUrl, isNeedSegmentStats and features.
        val _result = JsConfigProvider.ProdConfigs(
            apiKey = apiKey ?: throw Util.missingProperty("apiKey", "apiKey", reader),
            webSocketUrl = webSocketUrl ?: throw Util.missingProperty("webSocketUrl", "webSocketUrl", reader),
            isNeedSegmentStats = isNeedSegmentStats ?: throw Util.missingProperty("isNeedSegmentStats", "isNeedSegmentStats", reader),
            features = features ?: throw Util.missingProperty("features", "features", reader)
        )
        return _result
    }

    override fun toJson(writer: JsonWriter, value_: JsConfigProvider.ProdConfigs?) {
        // Writing null throws; wrap the adapter with nullSafe() to emit JSON null.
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
        writer.name("features")
        arrayOfStringAdapter.toJson(writer, value_.features)
        writer.endObject()
    }
}
