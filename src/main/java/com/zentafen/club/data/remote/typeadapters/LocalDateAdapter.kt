/*
 * Converts LocalDate to and from plain yyyy-MM-dd JSON strings for Gson, with no time or zone
 * part; a null input in either direction yields null.
 */
package com.zentafen.club.data.remote.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import nskobfuscated.logging.Logger
import java.lang.reflect.Type
import java.text.ParseException
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

class LocalDateAdapter : JsonDeserializer<LocalDate>, JsonSerializer<LocalDate> {

    private val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.getDefault())

    override fun deserialize(
        json: JsonElement?,
        type: Type,
        context: JsonDeserializationContext,
    ): LocalDate? {
        if (json == null) return null

        return synchronized(formatter) {
            val accessor = try {
                formatter.parse(json.asJsonPrimitive.asString)
            } catch (e: ParseException) {
                Logger.logThrowable(JsonParseException(e.message, e))
                return null
            }

            // The formatter returns raw parsed fields; LocalDate.from resolves them into a date
            // and throws DateTimeException when no full date can be built.
            LocalDate.from(accessor)
        }
    }

    override fun serialize(
        date: LocalDate?,
        type: Type?,
        context: JsonSerializationContext?,
    ): JsonElement? {
        if (date == null) return null

        // Output uses the same pattern the deserializer reads, so a written date reads back
        // unchanged.
        return synchronized(formatter) { JsonPrimitive(formatter.format(date)) }
    }

    companion object
}
