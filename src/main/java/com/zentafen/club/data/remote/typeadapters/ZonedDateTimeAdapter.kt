/*
 * Converts ZonedDateTime to and from JSON strings for Gson with one shared formatter, whose offset
 * is written without a colon, such as +0300. Reading goes through parse2, and any failure is
 * logged and turned into null. parse is a separate helper for ISO text.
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
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class ZonedDateTimeAdapter : JsonDeserializer<ZonedDateTime>, JsonSerializer<ZonedDateTime> {

    override fun deserialize(
        json: JsonElement?,
        type: Type,
        context: JsonDeserializationContext,
    ): ZonedDateTime? {
        if (json == null) return null

        return runCatching {
            parse2(json.asJsonPrimitive.asString)
        }                               .onFailure {
            Logger.logThrowable(JsonParseException(it.message, it))
            null
        }.getOrNull()
    }

    override fun serialize(
        date: ZonedDateTime?,
        type: Type?,
        context: JsonSerializationContext?,
    ): JsonElement? {
        if (date == null) return null

        return synchronized(formatter) {
            Logger.logFormat("format %s", formatter.format(date))
            JsonPrimitive(formatter.format(date))
        }
    }

    companion object {
        /**
         * Unquoted Z prints offsets as +HHmm, with +0000 for UTC, and parsing expects that form,
         * so a trailing literal Z or +03:00 does not match.
         */
        val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())

        /**
         * The resulting zone is the parsed fixed offset, not a region id.
         */
        fun parse2(isoDateTime: String): ZonedDateTime = ZonedDateTime.from(formatter.parse(isoDateTime))

        /** An ISO-8601 time with its zone (the partner player's EPG), null when it is none. */
        fun parse(isoDateTime: String): ZonedDateTime? = runCatching { ZonedDateTime.parse(isoDateTime) }.getOrNull()
    }
}
