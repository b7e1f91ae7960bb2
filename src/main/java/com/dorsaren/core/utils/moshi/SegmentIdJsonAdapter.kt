/*
 * Reads and writes SegmentId in JSON as a plain string.
 */
package com.dorsaren.core.utils.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.dorsaren.core.SegmentId

class SegmentIdJsonAdapter : JsonAdapter<SegmentId>() {

    override fun fromJson(reader: JsonReader): SegmentId {
        // The raw string is passed straight to the constructor.
        return SegmentId(reader.nextString())
    }

    override fun toJson(writer: JsonWriter, value: SegmentId?) {
        // Writes hexString, or JSON null when the value is null.
        writer.value(value?.hexString)
    }

}
