/*
 * Converts OffsetDateTime to and from JSON strings for Gson. Reading keeps the offset given in the
 * text. Writing always normalizes to UTC and marks it with a literal Z, so the original offset is
 * lost but the instant is kept. Parse failures are logged and give null.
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
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

class OffsetDateTimeAdapter : JsonDeserializer<OffsetDateTime>, JsonSerializer<OffsetDateTime> {

    /**
     * Seconds precision, so fractional seconds are not written; the output parses back through
     * OffsetDateTime.parse because a trailing Z is read as offset zero.
     */
    private val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())

    private fun formatDateTime(time: OffsetDateTime?): String? {
        return time?.let {
            synchronized(dateFormat) {
                // A value at +03:00 is first converted to UTC, so the literal Z matches the
                // written time.
                dateFormat.format(time.withOffsetSameInstant(ZoneOffset.UTC))
            }
        }
    }

    private fun parseDateTime(s: String?): OffsetDateTime? {
        if (s == null) return null

        return try {
            // Needs an explicit offset: a time ending in +03:00 or Z parses, while text without an
            // offset fails and yields null.
            OffsetDateTime.parse(s)
        } catch (e: DateTimeParseException) {
            Logger.logThrowable(e)
            null
        }
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type,
        context: JsonDeserializationContext,
    ): OffsetDateTime? {
        if (json == null) return null

        return try {
            parseDateTime(json.asJsonPrimitive.asString)
        } catch (e: DateTimeParseException) {
            throw JsonParseException(e.message, e)
        }
    }

    override fun serialize(
        time: OffsetDateTime?,
        type: Type,
        context: JsonSerializationContext,
    ) = time?.let { JsonPrimitive(formatDateTime(time)) }

    companion object
}
