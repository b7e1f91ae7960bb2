/*
 * Converts LocalDateTime to and from JSON strings for Gson, treating the local value as
 * device-zone time and the wire value as UTC. Deserializing parses a zoned ISO string and shifts
 * it into the system default zone. Serializing shifts the value back to UTC and prints it with a
 * literal Z. Unparsable strings are logged and become null instead of failing the whole read.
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
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

class DateTimeAdapter : JsonDeserializer<LocalDateTime>, JsonSerializer<LocalDateTime> {

    private val formatter = createFormatter()

    private fun formatDateTime(time: LocalDateTime?): String? {
        return time?.let {
            synchronized(formatter) {
                // The local time is read in the device zone and converted to UTC, matching
                // the literal Z that the pattern prints.
                formatter.format(time.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC))
            }
        }
    }

    private fun parseDateTime(s: String?): LocalDateTime? {
        if (s == null) return null

        return try {
            // Any ISO zoned text is accepted, including a trailing Z; for example, 12:00+03:00
            // read on a device in UTC gives a local 09:00.
            ZonedDateTime
                .parse(s)
                .withZoneSameInstant(ZoneId.systemDefault())
                .toLocalDateTime()
        } catch (e: DateTimeParseException) {
            Logger.logThrowable(e)
            null
        }
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type,
        context: JsonDeserializationContext,
    ): LocalDateTime? {
        if (json == null) return null

        return try {
            parseDateTime(json.asJsonPrimitive.asString)
        } catch (e: DateTimeParseException) {
            throw JsonParseException(e.message, e)
        }
    }

    override fun serialize(
        time: LocalDateTime?,
        type: Type,
        context: JsonSerializationContext,
    ) = time?.let { JsonPrimitive(formatDateTime(time)) }

    companion object {

        fun createFormatter(): DateTimeFormatter {
            // Seconds precision only, so fractional seconds are dropped; the Z is quoted text, not
            // an offset field.
            return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        }
    }
}
