/*
 * Holds the five non-blank segments taken from a matching webcaster URL.
 */
package ru.vellanix.playersdk.atv.utils

internal data class WebcasterUrlParts(
  val table: String,
  val ticket: String,
  val eventId: String,
  val sign: String,
  val exp: String,
)
