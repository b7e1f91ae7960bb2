/*
 * Holds the one Gson that the mappers use to write lists into a stored row's body with toBody and
 * read them back with fromBody. Writing and reading share the same instance, so a date is read
 * with the same adapter that wrote it.
 */
package nskobfuscated.mapper

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.zentafen.club.data.model.ResultCompilation
import com.zentafen.club.data.remote.typeadapters.DateTimeAdapter
import com.zentafen.club.data.remote.typeadapters.LocalDateAdapter
import com.zentafen.club.data.remote.typeadapters.OffsetDateTimeAdapter
import com.zentafen.club.data.remote.typeadapters.ResultCompilationAdapter
import com.zentafen.club.data.remote.typeadapters.ZonedDateTimeAdapter
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZonedDateTime

/**
 * The JSON of the phone app: the backend's bodies and the stored tables' `body` column, with the
 * app's date adapters.
 */
object EntityJson {
    /**
     * registerTypeAdapter matches only the exact class given, so each adapter applies to that type
     * and not to subclasses.
     */
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(LocalDateTime::class.java, DateTimeAdapter())
        .registerTypeAdapter(LocalDate::class.java, LocalDateAdapter())
        .registerTypeAdapter(OffsetDateTime::class.java, OffsetDateTimeAdapter())
        .registerTypeAdapter(ZonedDateTime::class.java, ZonedDateTimeAdapter())
        .registerTypeAdapter(ResultCompilation::class.java, ResultCompilationAdapter())
        .create()

    /**
     * A null value is written as the text null.
     */
    fun toBody(value: Any?): String = gson.toJson(value)

    /**
     * The reified T in an anonymous TypeToken keeps generic arguments, so
     * fromBody<List<SocialNetwork>> builds SocialNetwork elements rather than Gson's default maps.
     */
    inline fun <reified T> fromBody(body: String): T = gson.fromJson(body, object : TypeToken<T>() {}.type)
}
