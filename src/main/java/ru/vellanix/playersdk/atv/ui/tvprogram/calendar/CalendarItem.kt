package ru.vellanix.playersdk.atv.ui.tvprogram.calendar

/**
 * id is both the day's timestamp and the identity used by the adapter's diffing.
 */
internal data class CalendarItem(public val id: Long, // timestamp (id to identify item across data updates)
                                 public val title: String)
