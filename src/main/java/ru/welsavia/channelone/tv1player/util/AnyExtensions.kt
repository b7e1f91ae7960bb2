/*
 * Gives a nullable value's string form, or an empty string for null.
 */
package ru.welsavia.channelone.tv1player.util

fun Any?.toString(): String {
    return this?.toString() ?: ""
}
