package ru.valvoro.tvis.utils

import ru.valvoro.models.timeInterval
import ru.valvoro.models.toBool
import ru.valvoro.models.toDoubleSafety
import ru.valvoro.models.toTimeStampISO8601

/**
 * The VAST value parsers of the ad SDK, in the form this SDK calls them.
 */
object ParseUtils {
    fun timeInterval(value: String): Double? = value.timeInterval()
    fun toBool(value: String): Boolean = value.toBool()
    fun toTimeStampISO8601(value: String): Long = value.toTimeStampISO8601()
    fun toDoubleSafety(value: String): Double = value.toDoubleSafety()
}
