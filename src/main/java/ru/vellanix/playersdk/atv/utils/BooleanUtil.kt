/*
 * Combines two or three Boolean arguments with AND or OR. Every argument is evaluated before the
 * call, so none is skipped.
 */
package ru.vellanix.playersdk.atv.utils

fun and(value1: Boolean, value2: Boolean) = value1 && value2
fun and(value1: Boolean, value2: Boolean, value3: Boolean) = value1 && value2 && value3

fun or(value1: Boolean, value2: Boolean) = value1 || value2
fun or(value1: Boolean, value2: Boolean, value3: Boolean) = value1 || value2 || value3
