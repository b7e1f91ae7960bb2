/*
 * Reads and writes PeeringMode in JSON as its enum ordinal number, not as its name.
 */
package com.dorsaren.core.utils.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.dorsaren.core.PeeringMode

class PeeringModeJsonAdapter : JsonAdapter<PeeringMode>() {
    private val values = PeeringMode.values()

    override fun fromJson(reader: JsonReader): PeeringMode? {
        val ordinal = reader.nextInt()
        // coerceIn clamps to the range 0..size. With 3 constants, 7 becomes 3 and getOrNull
        // returns null, while -1 becomes 0, the first constant.
        return values.getOrNull(ordinal.coerceIn(0, values.size))
    }

    override fun toJson(writer: JsonWriter, value: PeeringMode?) {
        // A null value is written as JSON null.
        writer.value(value?.ordinal)
    }

}
