/*
 * One TV guide entry, with start and end times in milliseconds.
 */
package ru.vellanix.playersdk.atv

data class TvProgram(
    val id: String,
    val title: String,
    val ageRestriction: AgeRestriction?,
    val imageUrl: String?,
    val startTimeMs: Long,
    val endTimeMs: Long,
)
