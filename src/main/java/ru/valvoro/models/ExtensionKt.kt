/*
 * Lenient string converters used while parsing extensions. Each returns a fallback (0, 0.0, false
 * or null) instead of throwing on bad input.
 */
@file:JvmName("ExtensionKt")

package ru.valvoro.models

import android.annotation.SuppressLint
import java.text.SimpleDateFormat

@SuppressLint("SimpleDateFormat")
fun String.toTimeStampISO8601(): Long {
    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
    return try {
        formatter.parse(this)?.time ?: 0
    } catch (ex: java.lang.Exception) {
        return 0
    }
}

fun String.toIntSafety(): Int {
    if (isBlank()) return 0
    return try {
        toInt()
    } catch (ex: Exception) {
        0
    }
}

fun String.toDoubleSafety(): Double {
    if (isBlank()) return 0.0
    return try {
        toDouble()
    } catch (ex: Exception) {
        0.0
    }
}

fun String.toBool(): Boolean {
    // The match is exact and case-sensitive, so "TRUE" or " 1" gives false.
    return equals("1") || equals("true") || equals("yes")
}

// Parses "[[hh:]mm:]ss" into seconds; 0.0 on malformed input, null on blank input
fun String.timeInterval(): Double? {
    if (isBlank()) return null
    val times = arrayOf(1.0, 60.0, 3600.0)
    val parts = split(":").toTypedArray().reversedArray()
    if (parts.size > 3) return 0.0
    var total = 0.0
    for (index in parts.indices) {
        try {
            total += parts[index].toDouble() * times[index]
        } catch (ex: Exception) {
            return 0.0
        }
    }
    return total
}
